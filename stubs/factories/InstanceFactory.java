// Stand-in for Dagger's Factory (renamed): a Provider
package factories;

import inject.InstanceProvider;

public interface InstanceFactory extends InstanceProvider {
}

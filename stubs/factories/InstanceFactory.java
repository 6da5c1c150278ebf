// Stand-in for Dagger's Factory (renamed): a Provider
package factories;

import javax.inject.Provider;

public interface InstanceFactory extends Provider {
}

// Stand-in for javax.inject's Provider (renamed)
package inject;

public interface InstanceProvider {
    Object get();
}

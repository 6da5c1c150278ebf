// Stand-in for the renamed androidx multidex application base class: a plain Application.
package u0;

public class b_2 extends android.app.Application {
}

// Stand-in for Kotlin's Unit (also seen renamed as b8.l_2)
package support;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    private UnitValue() {
    }
}

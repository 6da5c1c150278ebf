// Stand-in for a Kotlin-compiled library class (a type only here)
package w0;

public final class q_2 {
}

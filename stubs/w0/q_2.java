// Stand-in for a Kotlin-compiled library class (renamed; a type only here)
package w0;

public final class q_2 {
}

// Stand-in for Room's QueryInterceptorDatabase (renamed; a type only here)
package app.task;

public final class InterceptingDatabase {
}

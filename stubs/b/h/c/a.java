package b.h.c;

/**
 * Stand-in for androidx core's context helper, which no registry here serves: only its static
 * lock object, which MainActivity reads.
 */
public class a {
    public static final Object a = new Object();
}

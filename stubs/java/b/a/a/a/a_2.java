// Stand-in for an obfuscated dialog library (not served here): the dialog's entrance animations.
package b.a.a.a;

public enum a_2 {
    POP
}

// Stand-in for an obfuscated dialog library (not served here): a dialog button's click listener.
package b.a.a.a;

public interface b_2 {
    void a();
}

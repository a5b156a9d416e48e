// Stand-in for the Xiaomi Mimo ad SDK's hidden-string helper: decodes nothing,
// d() just hands back its second argument.
package mimo_1011.s.s;

public class s {
    public static String d(byte[] b, String s) {
        return s;
    }
}

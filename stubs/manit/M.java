// Stand-in for manit.M, the framework's text and number helpers.
package manit;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class M {

  // The messages are TIS-620 text held one byte a char: returns them as Unicode.
  public static String stou(String s) {
    return new String(s.getBytes(StandardCharsets.ISO_8859_1), Charset.forName("TIS-620"));
  }

  // The class path entry that holds the package.
  public static String classPath(String pkg) {
    String folder = pkg.replace('.', '/');
    String path = M.class.getClassLoader().getResource(folder).getPath();
    return path.substring(0, path.length() - folder.length());
  }

  // Pads with spaces on the right, or cuts, to length.
  public static String setlen(String s, int length) {
    if (s.length() >= length)
      return s.substring(0, length);
    return String.format("%-" + length + "s", s);
  }

  public static String itoc(int i) {
    return Integer.toString(i);
  }

  public static int ctoi(String s) {
    return Integer.parseInt(s.trim());
  }
}

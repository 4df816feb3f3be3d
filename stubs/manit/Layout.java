// Stand-in for manit.Layout: the fields of a fixed-length record, in order.
package manit;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class Layout implements Serializable {
  private final LinkedHashMap<String, int[]> fields = new LinkedHashMap<>();

  public void field(String name, char type, int length, int scale) {
    fields.put(name, new int[] {type, length, scale});
  }

  public void field(String name, char type, int length) {
    field(name, type, length, 0);
  }

  public String[] fieldName() {
    return fields.keySet().toArray(new String[0]);
  }

  public char type(String name) {
    return (char) fields.get(name)[0];
  }

  public int length(String name) {
    return fields.get(name)[1];
  }

  public int scale(String name) {
    return fields.get(name)[2];
  }
}

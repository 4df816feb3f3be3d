// Stand-in for manit.Record: the buffer of one fixed-length record, read through its Layout.
package manit;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class Record implements Serializable {
  private Layout layout;
  private byte[] buffer;

  public void setLayout(Layout layout) {
    this.layout = layout;
  }

  public Layout layout() {
    return layout;
  }

  // A buffer of the layout's length, filled with spaces.
  public void setBuffer() {
    int length = 0;
    for (String name : layout.fieldName())
      length += layout.length(name);
    buffer = new byte[length];
    Arrays.fill(buffer, (byte) ' ');
  }

  public void putBytes(byte[] bytes) {
    System.arraycopy(bytes, 0, buffer, 0, Math.min(bytes.length, buffer.length));
  }

  public byte[] getBytes() {
    return buffer.clone();
  }

  // The value is padded or cut to the field's length.
  public void set(String field, String value) {
    int offset = 0;
    for (String name : layout.fieldName()) {
      if (name.equals(field))
        break;
      offset += layout.length(name);
    }
    byte[] bytes = M.setlen(value, layout.length(field)).getBytes(StandardCharsets.ISO_8859_1);
    System.arraycopy(bytes, 0, buffer, offset, bytes.length);
  }
}

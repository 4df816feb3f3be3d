// Stand-in for manit.Mrecord: a Record open on a record file under MASIC_HOME (see Masic.file).
// Its layout lies beside the data in <file>.layout, one line a field in rte.MLayout's byte form.
// insert and delete write through at once, so close has nothing left to do.
package manit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.List;

import rte.MLayout;

public class Mrecord extends Record {
  private final String name;
  private final Path file;
  private int current = -1;

  public Mrecord(String name) throws IOException {
    this.name = name;
    file = Masic.file(name);
    List<String> lines = Files.readAllLines(Paths.get(file + ".layout"));
    byte[][] form = new byte[lines.size()][];
    for (int i = 0; i < form.length; i++)
      form[i] = lines.get(i).getBytes();
    setLayout(MLayout.setLayout(form));
    setBuffer();
  }

  public String name() {
    return name;
  }

  public boolean first() throws IOException {
    return load(0);
  }

  public boolean next() throws IOException {
    return load(current + 1);
  }

  // Finds the record whose first field, trimmed, is key.
  public boolean equal(String key) throws IOException {
    int length = layout().length(layout().fieldName()[0]);
    for (int i = 0; load(i); i++)
      if (new String(getBytes(), 0, length, StandardCharsets.ISO_8859_1).trim().equals(key))
        return true;
    return false;
  }

  public void insert() throws IOException {
    Files.write(file, getBytes(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
  }

  public void delete() throws IOException {
    byte[] data = Files.readAllBytes(file);
    int size = getBytes().length;
    ByteArrayOutputStream rest = new ByteArrayOutputStream();
    rest.write(data, 0, current * size);
    rest.write(data, (current + 1) * size, data.length - (current + 1) * size);
    Files.write(file, rest.toByteArray());
  }

  public Record copy() {
    Record copy = MLayout.getRecord(layout());
    copy.putBytes(getBytes());
    return copy;
  }

  public void close() {
  }

  // Reads the one record at index, not the whole file.
  private boolean load(int index) throws IOException {
    byte[] record = getBytes();
    try (RandomAccessFile in = new RandomAccessFile(file.toFile(), "r")) {
      if ((index + 1L) * record.length > in.length())
        return false;
      in.seek((long) index * record.length);
      in.readFully(record);
    }
    current = index;
    putBytes(record);
    return true;
  }
}

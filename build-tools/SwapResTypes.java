import java.io.*;
import java.nio.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * java SwapResTypes.java APK A:B [C:D ...]
 * Exchanges resource type ids A and B of package 0x7f inside a resource apk built by aapt v1:
 * type chunk ids, the type-name string pool, every reference in resources.arsc (values, bag
 * parents, bag keys) and in every compiled XML (resource map, attribute and CDATA values).
 * aapt v1 insists that type 0x01 is attr; this lets an app keep anim=0x01, attr=0x03.
 */
public class SwapResTypes {
  static final int[] MAP = new int[256];

  public static void main(String[] args) throws IOException {
    for (int i = 0; i < 256; i++) MAP[i] = i;
    for (int i = 1; i < args.length; i++) {
      String[] p = args[i].split(":");
      int a = Integer.decode(p[0]), b = Integer.decode(p[1]);
      MAP[a] = b;
      MAP[b] = a;
    }
    Path apk = Paths.get(args[0]);
    Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(apk)));
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(Files.newOutputStream(tmp)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        byte[] data = in.readAllBytes();
        ByteBuffer bb = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if (e.getName().equals("resources.arsc")) arsc(bb);
        else if (e.getName().endsWith(".xml") && data.length >= 8 && bb.getShort(0) == 0x0003) xml(bb);
        ZipEntry o = new ZipEntry(e.getName());
        o.setMethod(e.getMethod());
        if (e.getMethod() == ZipEntry.STORED) {
          CRC32 crc = new CRC32();
          crc.update(data);
          o.setSize(data.length);
          o.setCompressedSize(data.length);
          o.setCrc(crc.getValue());
        }
        out.putNextEntry(o);
        out.write(data);
        out.closeEntry();
      }
    }
    Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
  }

  static int ref(int v) {
    return (v >>> 24) == 0x7f ? (v & 0xff00ffff) | (MAP[(v >> 16) & 0xff] << 16) : v;
  }

  /** Res_value at off: size(2) res0(1) dataType(1) data(4) */
  static void value(ByteBuffer b, int off) {
    int type = b.get(off + 3) & 0xff;
    if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) b.putInt(off + 4, ref(b.getInt(off + 4)));
  }

  static void arsc(ByteBuffer b) {
    int headerSize = b.getShort(2) & 0xffff, end = b.getInt(4);
    for (int c = headerSize; c < end; c += b.getInt(c + 4)) {
      if (b.getShort(c) == 0x0200) pkg(b, c);
    }
  }

  static void pkg(ByteBuffer b, int p) {
    if (b.getInt(p + 8) != 0x7f) return;
    int headerSize = b.getShort(p + 2) & 0xffff, size = b.getInt(p + 4);
    int typeStrings = p + b.getInt(p + 8 + 4 + 256);
    // type names: string i names type i+1; permute the offsets array
    int count = b.getInt(typeStrings + 8), offs = typeStrings + (b.getShort(typeStrings + 2) & 0xffff);
    int[] o = new int[count];
    for (int i = 0; i < count; i++) o[i] = b.getInt(offs + 4 * i);
    for (int i = 0; i < count; i++) {
      int to = MAP[i + 1] - 1;
      if (to >= count) throw new IllegalStateException("type " + (i + 1) + " -> " + (to + 1) + ": no such type");
      b.putInt(offs + 4 * to, o[i]);
    }
    for (int c = p + headerSize; c < p + size; c += b.getInt(c + 4)) {
      short t = b.getShort(c);
      if (t == 0x0202) b.put(c + 8, (byte) MAP[b.get(c + 8) & 0xff]); // typeSpec
      else if (t == 0x0201) type(b, c);
    }
  }

  static void type(ByteBuffer b, int c) {
    b.put(c + 8, (byte) MAP[b.get(c + 8) & 0xff]);
    if ((b.get(c + 9) & 0x01) != 0) throw new IllegalStateException("sparse type chunk not supported");
    int headerSize = b.getShort(c + 2) & 0xffff, entryCount = b.getInt(c + 12), entriesStart = b.getInt(c + 16);
    for (int i = 0; i < entryCount; i++) {
      int off = b.getInt(c + headerSize + 4 * i);
      if (off == -1) continue; // NO_ENTRY: a hole
      int e = c + entriesStart + off, esize = b.getShort(e) & 0xffff, flags = b.getShort(e + 2) & 0xffff;
      if ((flags & 0x0001) != 0) { // bag: parent(4) count(4), then name(4)+Res_value(8) each
        b.putInt(e + 8, ref(b.getInt(e + 8)));
        int n = b.getInt(e + 12);
        for (int m = 0, mp = e + esize; m < n; m++, mp += 12) {
          b.putInt(mp, ref(b.getInt(mp)));
          value(b, mp + 4);
        }
      } else {
        value(b, e + esize);
      }
    }
  }

  static void xml(ByteBuffer b) {
    int end = b.getInt(4);
    for (int c = b.getShort(2) & 0xffff; c < end; c += b.getInt(c + 4)) {
      int t = b.getShort(c) & 0xffff, hs = b.getShort(c + 2) & 0xffff, size = b.getInt(c + 4);
      if (t == 0x0180) { // resource map: attribute ids
        for (int i = c + hs; i < c + size; i += 4) b.putInt(i, ref(b.getInt(i)));
      } else if (t == 0x0102) { // start element
        int ext = c + hs, attrStart = b.getShort(ext + 8) & 0xffff, attrSize = b.getShort(ext + 10) & 0xffff;
        int n = b.getShort(ext + 12) & 0xffff;
        for (int i = 0; i < n; i++) value(b, ext + attrStart + i * attrSize + 12);
      } else if (t == 0x0104) { // CDATA
        value(b, c + hs + 4);
      }
    }
  }
}

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * java GenPublic.java JAVA_SRC_DIR OUT_VALUES_DIR RES_DIR...
 * Writes OUT/public.xml and OUT/ids.xml so that aapt v1 keeps the ids the given R.java files set:
 * every resource that one of the RES_DIRs (the app's, then the libraries') defines and some R.java names gets a public entry with that id;
 * every R.id entry is declared (ids.xml) and made public, whether a layout places it or not.
 */
public class GenPublic {
  static final Pattern CLASS = Pattern.compile("class\\s+(\\w+)");
  static final Pattern FIELD = Pattern.compile("(?:int\\s+)?(\\w+)\\s*=\\s*\\(*\\s*(0x[0-9a-fA-F]+|\\d+)\\s*\\)*\\s*;");
  static final Pattern ELEM = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|attr|integer|bool|drawable|fraction|array|plurals|item|declare-styleable)\\b([^>]*)>");
  static final Pattern NAME = Pattern.compile("\\bname\\s*=\\s*\"([^\"]+)\"");
  static final Pattern TYPE = Pattern.compile("\\btype\\s*=\\s*\"([^\"]+)\"");
  static final Pattern PLUS_ID = Pattern.compile("@\\+id/(\\w+)");

  public static void main(String[] a) throws IOException {
    Path src = Paths.get(a[0]), out = Paths.get(a[1]);
    Map<String, Map<String, Integer>> ids = new TreeMap<>();   // type -> R name -> id
    List<Path> rFiles;
    try (Stream<Path> s = Files.walk(src)) {
      rFiles = s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList());
    }
    for (Path r : rFiles) {
      String type = null;
      for (String line : Files.readAllLines(r)) {
        Matcher c = CLASS.matcher(line);
        if (c.find()) type = c.group(1);
        Matcher f = FIELD.matcher(line);
        if (type != null && !type.equals("styleable") && !type.equals("R") && f.find()) {
          String v = f.group(2);
          int id = v.startsWith("0x") ? (int) Long.parseLong(v.substring(2), 16) : (int) Long.parseLong(v);
          if ((id >>> 24) != 0x7f) continue;
          Integer old = ids.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(1), id);
          if (old != null && old != id) System.err.println("WARNING: " + type + "/" + f.group(1) + " has two ids in R files");
        }
      }
    }
    // what res/ defines: type -> res name
    Map<String, Set<String>> defined = new TreeMap<>();
    for (int i = 2; i < a.length; i++) {
      Path res = Paths.get(a[i]);
      if (!Files.isDirectory(res)) continue;
      try (Stream<Path> s = Files.walk(res)) {
        for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
          String dir = p.getParent().getFileName().toString(), type = dir.split("-")[0];
          String file = p.getFileName().toString();
          String text = file.endsWith(".xml") ? new String(Files.readAllBytes(p), "UTF-8") : "";
          if (type.equals("values")) {
            Matcher m = ELEM.matcher(text);
            while (m.find()) {
              String tag = m.group(1), attrs = m.group(2);
              Matcher n = NAME.matcher(attrs);
              if (!n.find()) continue;
              String t = tag;
              if (tag.equals("item")) { Matcher ty = TYPE.matcher(attrs); if (!ty.find()) continue; t = ty.group(1); }
              if (tag.endsWith("-array")) t = "array";
              if (tag.equals("declare-styleable")) continue;
              if (t.equals("attr") && n.group(1).startsWith("android:")) continue;
              defined.computeIfAbsent(t, k -> new TreeSet<>()).add(n.group(1));
            }
          } else {
            defined.computeIfAbsent(type, k -> new TreeSet<>()).add(file.replaceAll("\\..*$", ""));
          }
          Matcher m = PLUS_ID.matcher(text);
          while (m.find()) defined.computeIfAbsent("id", k -> new TreeSet<>()).add(m.group(1));
        }
      }
    }
    Files.createDirectories(out);
    StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    StringBuilder idx = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (Map.Entry<String, Map<String, Integer>> t : ids.entrySet()) {
      String type = t.getKey();
      Map<String, String> resName = new HashMap<>();   // R name -> res name (styles keep their dots)
      for (String n : defined.getOrDefault(type, Collections.emptySet())) resName.put(n.replace('.', '_'), n);
      for (Map.Entry<String, Integer> e : t.getValue().entrySet()) {
        String name = resName.get(e.getKey());
        if (type.equals("id")) {
          name = e.getKey();
          idx.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
        }
        if (name == null) continue;
        pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, e.getValue()));
      }
    }
    Files.write(out.resolve("public.xml"), (pub + "</resources>\n").getBytes("UTF-8"));
    Files.write(out.resolve("ids.xml"), (idx + "</resources>\n").getBytes("UTF-8"));
  }
}

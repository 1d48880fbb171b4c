/*
 * Prepares Android resources and library classes so that the app and its tests can be compiled and
 * run on the JVM. main unpacks each AAR into its own numbered directory, rewrites its res/ with
 * fixValues, and adds that directory to a single aapt run over the app's resources. Once aapt has
 * written the merged R.txt, main looks up each library's own R.txt symbols in it and writes R
 * classes that carry the final ids. aapt must finish before R.txt is read, and every library's
 * res/ must be added to the command before aapt starts.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step (generate-sources): unpacks the AARs that Maven resolved (their classes into
 * target/classes, test-only ones into target/test-classes), runs Debian's aapt over the app's and
 * the libraries' res/, writes an R class for each library package and Robolectric's test config.
 */
public class Aars {
    /**
     * Every path is relative to the working directory, as are src/main paths below, so the step
     * must run from the project root.
     */
    static final Path T = Path.of("target");

    public static void main(String[] args) throws Exception {
        Path res = T.resolve("aar-res"), gen = T.resolve("generated-sources/r");
        // removeAll drops test AARs that are already in the main list, so each AAR's classes are
        // unpacked into one tree only.
        List<String> aars = lines(T.resolve("aars.txt")), testAars = lines(T.resolve("test-aars.txt"));
        testAars.removeAll(aars);
        // The app's src/main/res comes first in the command, ahead of each library's -S appended
        // in the loop; -J receives the app's R.java and --output-text-symbols writes the merged
        // R.txt into target.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", "src/main/AndroidManifest.xml",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-J", gen.toString(),
                "-F", T.resolve("resources.ap_").toString(), "--output-text-symbols", T.toString(), "-S", "src/main/res"));
        // Sorted by package. Two AARs with the same package share one set, and the LinkedHashSet
        // drops repeated symbol lines while keeping their order.
        Map<String, Set<String>> libraries = new TreeMap<>();
        int n = 0;
        for (String aar : aars) {
            // A separate directory for each AAR keeps libraries whose res/ files have the same
            // names from overwriting each other; for example, the third AAR goes to
            // target/aar-res/2.
            Path dir = res.resolve(String.valueOf(n++));
            String[] pkg = unpack(aar, dir, T.resolve("classes"));
            if (pkg[1] != null && !pkg[1].isBlank()) {
                libraries.computeIfAbsent(pkg[0], k -> new LinkedHashSet<>()).addAll(List.of(pkg[1].split("\n")));
            }
            if (Files.isDirectory(dir.resolve("res"))) {
                fixValues(dir.resolve("res"));
                cmd.addAll(List.of("-S", dir.resolve("res").toString()));
            }
        }
        // Test-only AARs contribute classes to test-classes but add nothing to the aapt command or
        // to the R classes.
        for (String aar : testAars) unpack(aar, res.resolve("test"), T.resolve("test-classes"));
        Files.createDirectories(gen);
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero exit stops the build before R.txt is read; inheritIO sends aapt's messages to
        // the build log.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Map<String, String> ids = new HashMap<>();
        // For example, "int id button 0x7f080001" becomes key "id button" with value "0x7f080001".
        for (String line : Files.readAllLines(T.resolve("R.txt"))) ids.put(key(line), value(line));
        for (Map.Entry<String, Set<String>> lib : libraries.entrySet()) {
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String line : lib.getValue()) {
                // A library's R.txt supplies the names, and the id comes from the app's merged
                // R.txt by type and name; symbols aapt did not produce are skipped.
                String v = ids.get(key(line));
                if (v == null) continue;
                String[] p = line.split(" ");
                // For example, "int[] styleable Foo { 0x1, 0x2 }" becomes "public static final
                // int[] Foo = new int[] { 0x1, 0x2 };" inside class styleable.
                boolean array = p[0].equals("int[]");
                types.computeIfAbsent(p[1], k -> new StringBuilder()).append("    public static final int")
                        .append(array ? "[] " : " ").append(p[2]).append(" = ")
                        .append(array ? v.replace("{", "new int[] {") : v).append(";\n");
            }
            // Writes one R per library package with a nested class per resource type, so library
            // code that refers to its own R finds the app's final ids.
            StringBuilder java = new StringBuilder("package " + lib.getKey() + ";\npublic final class R {\n");
            types.forEach((type, body) -> java.append("  public static final class ").append(type).append(" {\n").append(body).append("  }\n"));
            Path file = gen.resolve(lib.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, java.append("}\n"));
        }
        // Robolectric reads this file from the test classpath to find the packaged resources, the
        // manifest and the package for R.
        Path config = T.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + T.resolve("resources.ap_").toAbsolutePath()
                + "\nandroid_merged_manifest=" + Path.of("src/main/AndroidManifest.xml").toAbsolutePath()
                + "\nandroid_custom_package=com.ixdavo.zensania\n");
    }

    /**
     * The file holds paths joined by File.pathSeparator. A missing or blank file gives an empty
     * list, which is mutable because main calls removeAll on it.
     */
    static List<String> lines(Path file) throws IOException {
        String text = Files.exists(file) ? Files.readString(file).trim() : "";
        return text.isEmpty() ? new ArrayList<>() : new ArrayList<>(List.of(text.split(File.pathSeparator)));
    }

    static String key(String line) {
        String[] p = line.split(" ");
        // A line with fewer than three fields is its own key.
        return p.length < 3 ? line : p[1] + " " + p[2];
    }

    static String value(String line) {
        // Keeps everything after the third space, so an array's whole braced list stays intact; a
        // line with fewer than four fields throws.
        return line.split(" ", 4)[3];
    }

    /** Unpacks one AAR; returns its package and R.txt. */
    static String[] unpack(String aar, Path dir, Path classes) throws IOException {
        // Holds the manifest package, then the R.txt text. Either stays null when the AAR lacks
        // that entry.
        String[] result = {null, null};
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(aar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String name = e.getName();
                if (e.isDirectory()) continue;
                if (name.equals("classes.jar") || name.startsWith("libs/") && name.endsWith(".jar")) {
                    // A nested jar is read into memory and unpacked into the shared classes tree,
                    // where a later file with the same path overwrites an earlier one.
                    extract(new ZipInputStream(new ByteArrayInputStream(zip.readAllBytes())), classes);
                } else if (name.startsWith("res/")) {
                    Path out = dir.resolve(name);
                    Files.createDirectories(out.getParent());
                    Files.write(out, zip.readAllBytes());
                } else if (name.equals("R.txt")) {
                    result[1] = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                } else if (name.equals("AndroidManifest.xml")) {
                    // Takes the first package="..." attribute in the manifest text.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
                    if (m.find()) result[0] = m.group(1);
                }
            }
        }
        return result;
    }

    static void extract(ZipInputStream jar, Path classes) throws IOException {
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            // Every jar's module-info.class would land on the same path at the root of the tree.
            if (e.isDirectory() || e.getName().endsWith("module-info.class")) continue;
            Path out = classes.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.write(out, jar.readAllBytes());
        }
    }

    /** Rewrites the aapt2 forms that aapt1 rejects into forms of the same meaning. */
    static void fixValues(Path res) throws IOException {
        // declared collects ids defined in values files, and used collects @id references from any
        // XML file.
        Set<String> declared = new HashSet<>(), used = new TreeSet<>();
        List<Path> files;
        try (var walk = Files.walk(res)) {
            files = walk.filter(p -> p.toString().endsWith(".xml")).toList();
        }
        for (Path file : files) {
            String xml = Files.readString(file), fixed = xml;
            // Matches values, values-v21 and other qualified values directories.
            if (file.getParent().getFileName().toString().startsWith("values")) {
                // For example, <id name="foo"/> becomes <item type="id" name="foo"/>, and <dimen
                // name="w">50%</dimen> becomes a fraction item.
                fixed = fixed.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                // Removes the format attribute from each attr that names an android: attribute.
                fixed = Pattern.compile("<attr [^>]*name=\"android:[^>]*>").matcher(fixed)
                        .replaceAll(r -> Matcher.quoteReplacement(r.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
                Matcher m = Pattern.compile("type=\"id\" name=\"([^\"]+)\"").matcher(fixed);
                while (m.find()) declared.add(m.group(1));
            }
            // Counts @id/name only, not @+id/name, which defines the id where it appears.
            Matcher m = Pattern.compile("@id/(\\w+)").matcher(fixed);
            while (m.find()) used.add(m.group(1));
            if (!fixed.equals(xml)) Files.writeString(file, fixed);
        }
        // Ids that are used but never declared are written as items in values/aapt_ids.xml; for
        // example, used {a, b} and declared {a} give a file that declares only b.
        used.removeAll(declared);
        if (used.isEmpty()) return;
        StringBuilder ids = new StringBuilder("<resources>\n");
        for (String id : used) ids.append("<item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.createDirectories(res.resolve("values"));
        Files.writeString(res.resolve("values/aapt_ids.xml"), ids.append("</resources>\n"));
    }
}

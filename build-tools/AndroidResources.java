/*
 * Runs as a standalone build script whose one argument is the project base directory, and works in
 * three phases that must run in order. First each AAR under target/android/aars is unpacked: its
 * classes go to target/classes, its res/ is compiled into a per-library res.zip, and its R.txt is
 * grouped by the package in its manifest. Then the app's res is compiled again, the hand-kept ids
 * are written as a stable-ids file, and one aapt2 link combines everything. Last, the ids that the
 * link emitted are checked against the kept ones, and each library's R.java is written from the
 * linked R.txt. Test AARs take part only in the first phase, and only with their classes.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven at generate-sources (java build-tools/AndroidResources.java BASEDIR).
 * It unpacks the classes of the AARs that Maven copied to target/android/aars (test AARs to
 * target/test-classes), merges their res/ and assets/ with the app's src/main/res through
 * Debian's aapt2 into target/android/resources.apk, and writes the R classes: aapt2 writes the
 * app's and the more-apps library's, this step each AAR's from its R.txt. The ids of the
 * hand-kept androidx/cardview/R.java are kept with --stable-ids, and the build fails if one
 * differs.
 */
public class AndroidResources {

    /**
     * Prefix of every stable-id line; library resources are merged into this package's table, so
     * the kept ids are looked up under it.
     */
    static final String APP_PACKAGE = "com.ixdevex.wadirectchat";
    /**
     * Passed as --extra-packages, so aapt2 itself writes this library's R next to the app's.
     */
    static final String LIBRARY_PACKAGE = "com.ixdevex.moreappslib";
    /**
     * Its R.java is maintained by hand, so AARs with this manifest package get no generated R.
     */
    static final String KEPT_R_PACKAGE = "androidx.cardview";
    /**
     * Framework resource table given to aapt2 link with -I so android: references resolve.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    /**
     * args[0] must be the base directory; running with no argument throws
     * ArrayIndexOutOfBoundsException before any work.
     */
    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = base.resolve("target");
        Path work = target.resolve("android");
        Path gen = work.resolve("gen");
        Path assets = work.resolve("assets");
        // gen receives aapt2's --java output and assets receives every AAR's assets/, so both must
        // exist before unpacking and linking.
        Files.createDirectories(gen);
        Files.createDirectories(assets);

        List<String> linkInputs = new ArrayList<>();
        // A list per package, because several AARs can declare the same package; the TreeMap makes
        // the R files get written in package order.
        Map<String, List<Path>> libraryRTxt = new TreeMap<>();
        for (Path aar : list(work.resolve("aars"))) {
            // For example, lib-1.0.aar unpacks into libs/lib-1.0.
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = work.resolve("libs").resolve(name);
            // Every AAR's classes land in the same target/classes tree, so a class present in two
            // AARs keeps the copy from the later AAR in sorted order.
            unpackAar(aar, dir, target.resolve("classes"), assets);
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                Path zip = dir.resolve("res.zip");
                // Compiled once: as long as libs/<name>/res.zip exists, the AAR's res is not
                // compiled again on later builds.
                if (!Files.exists(zip)) {
                    run("aapt2", "compile", "--dir", res.toString(), "-o", zip.toString());
                }
                linkInputs.add(zip.toString());
            }
            Path rTxt = dir.resolve("R.txt");
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // A null package means no manifest or no package attribute; such an AAR contributes
            // resources but gets no R class.
            if (pkg != null && Files.exists(rTxt) && !pkg.equals(KEPT_R_PACKAGE)) {
                libraryRTxt.computeIfAbsent(pkg, p -> new ArrayList<>()).add(rTxt);
            }
        }
        for (Path aar : list(work.resolve("test-aars"))) {
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            // Passing null for assets drops test AARs' assets; their res and R.txt are unpacked
            // but never linked.
            unpackAar(aar, work.resolve("test-libs").resolve(name), target.resolve("test-classes"), null);
        }

        Path appZip = work.resolve("app-res.zip");
        // Unlike the library zips, the app's resources are recompiled on every build so edits
        // under src/main/res always reach the link.
        Files.deleteIfExists(appZip);
        run("aapt2", "compile", "--dir", base.resolve("src/main/res").toString(), "-o", appZip.toString());

        Map<String, String> keptIds = keptIds(base.resolve("src/main/java/androidx/cardview/R.java"));
        Path stableIds = work.resolve("stable-ids.txt");
        StringBuilder stable = new StringBuilder();
        // Each line looks like "com.ixdevex.wadirectchat:attr/cardBackgroundColor = 0x7f030001",
        // the same form aapt2 uses for --emit-ids.
        keptIds.forEach((name, id) -> stable.append(APP_PACKAGE).append(':').append(name).append(" = ").append(id).append('\n'));
        Files.writeString(stableIds, stable.toString());

        Path rTxt = work.resolve("R.txt");
        Path emitted = work.resolve("ids.txt");
        // --output-text-symbols writes the R.txt that symbols() reads back, and --emit-ids writes
        // every assigned id for checkKeptIds.
        List<String> link = new ArrayList<>(List.of("aapt2", "link", "-I", FRAMEWORK,
                "--manifest", base.resolve("src/main/AndroidManifest.xml").toString(),
                "--auto-add-overlay", "--warn-manifest-validation", "--java", gen.toString(), "--extra-packages", LIBRARY_PACKAGE,
                "--output-text-symbols", rTxt.toString(), "--emit-ids", emitted.toString(),
                "--stable-ids", stableIds.toString(), "-A", assets.toString(),
                "-o", work.resolve("resources.apk").toString()));
        // Library zips are plain inputs and the app zip comes last as an -R overlay, so app
        // resources override library ones of the same name; --auto-add-overlay lets the overlay
        // also add new resources.
        link.addAll(linkInputs);
        link.add("-R");
        link.add(appZip.toString());
        run(link.toArray(new String[0]));

        // Runs before any library R is written, so a shifted kept id stops the build without
        // leaving partly generated sources.
        checkKeptIds(keptIds, emitted);

        Map<String, String> linked = symbols(rTxt);
        // Each library R takes its names from that library's own R.txt files but its values from
        // the single linked table.
        for (Map.Entry<String, List<Path>> library : libraryRTxt.entrySet()) {
            writeLibraryR(library.getKey(), library.getValue(), linked, gen);
        }
    }

    /**
     * Returns only .aar files, sorted by path so unpacking and linking order is the same on every
     * build; a missing directory gives an empty list.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> files = Files.list(dir)) {
            return files.filter(p -> p.toString().endsWith(".aar")).sorted().toList();
        }
    }

    /** Unzips an AAR: classes.jar and libs/*.jar into classes, res/ and the manifest into dir, assets/ into assets. */
    static void unpackAar(Path aar, Path dir, Path classes, Path assets) throws IOException {
        Files.createDirectories(dir);
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            // Directory entries are skipped because copy creates each file's parent directories
            // itself.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                String name = entry.getName();
                if (entry.isDirectory()) {
                    continue;
                }
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    // The nested jar is read directly from the AAR's stream, so it is never
                    // written to disk.
                    unpackJar(zip, classes);
                } else if (name.startsWith("res/") || name.equals("R.txt") || name.equals("AndroidManifest.xml")) {
                    copy(zip, dir.resolve(name));
                } else if (name.startsWith("assets/") && assets != null) {
                    // The assets/ prefix is stripped, so assets/fonts/a.ttf becomes
                    // assets-dir/fonts/a.ttf.
                    copy(zip, assets.resolve(name.substring("assets/".length())));
                }
            }
        }
    }

    static void unpackJar(InputStream in, Path classes) throws IOException {
        // This stream is deliberately not closed: closing it would close the enclosing AAR stream
        // and end the outer loop's reading.
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry entry; (entry = jar.getNextEntry()) != null; ) {
            // Only .class entries are kept, so resources packed inside the jars are dropped.
            if (!entry.isDirectory() && entry.getName().endsWith(".class")) {
                copy(jar, classes.resolve(entry.getName()));
            }
        }
    }

    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        // On a ZipInputStream this copies only up to the end of the current entry, and it
        // overwrites an earlier file of the same path.
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) {
            return null;
        }
        // Takes the first package="..." anywhere in the manifest text, not necessarily the one on
        // the manifest element.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** Reads "type/name = 0x..." from the hand-kept R.java; style names take dots for underscores. */
    static Map<String, String> keptIds(Path rJava) throws IOException {
        Map<String, String> ids = new LinkedHashMap<>();
        String type = null;
        // The current type changes at each matching class declaration, and every following field
        // line belongs to that type.
        Pattern clazz = Pattern.compile("class (attr|color|dimen|style|styleable)\\b");
        // Only lowercase hex ids with the 0x7f package byte match, so fields written any other way
        // are ignored.
        Pattern field = Pattern.compile("static final int (\\w+) = (0x7f[0-9a-f]{6});");
        for (String line : Files.readAllLines(rJava)) {
            Matcher c = clazz.matcher(line);
            if (c.find()) {
                type = c.group(1);
            }
            Matcher f = field.matcher(line);
            if (f.find() && !"styleable".equals(type)) {
                // Styleable entries are skipped because they are arrays and indices rather than
                // resource ids; in class style, CardView_Dark becomes style/CardView.Dark, the
                // resource name aapt2 uses.
                String name = type.equals("style") ? f.group(1).replace('_', '.') : f.group(1);
                ids.put(type + "/" + name, f.group(2));
            }
        }
        return ids;
    }

    static void checkKeptIds(Map<String, String> kept, Path emitted) throws IOException {
        Map<String, String> ids = new LinkedHashMap<>();
        for (String line : Files.readAllLines(emitted)) {
            // A line "com.ixdevex.wadirectchat:attr/cardBackgroundColor = 0x7f030001" becomes key
            // attr/cardBackgroundColor with value 0x7f030001.
            String[] parts = line.split(" = ");
            ids.put(parts[0].substring(parts[0].indexOf(':') + 1), parts[1].trim());
        }
        for (Map.Entry<String, String> id : kept.entrySet()) {
            // A kept name that is missing from the table compares against null and fails as well,
            // with the message reporting null.
            if (!id.getValue().equals(ids.get(id.getKey()))) {
                throw new IllegalStateException("androidx/cardview/R.java gives " + id.getKey() + " = "
                        + id.getValue() + " but the resource table has " + ids.get(id.getKey()));
            }
        }
        System.out.println("Kept all " + kept.size() + " ids of androidx/cardview/R.java");
    }

    /** Maps "type name" to the value text of each line of an R.txt. */
    static Map<String, String> symbols(Path rTxt) throws IOException {
        Map<String, String> symbols = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            // A limit of 4 keeps spaces inside the value, so "int[] styleable CardView {
            // 0x7f030001, 0x7f030002 }" maps "styleable CardView" to the whole brace list.
            String[] parts = line.split(" ", 4);
            symbols.put(parts[1] + " " + parts[2], parts[3]);
        }
        return symbols;
    }

    /** Writes a library's R with the names of its own R.txt files and the values of the linked table. */
    static void writeLibraryR(String pkg, List<Path> libraryRTxts, Map<String, String> linked, Path gen) throws IOException {
        // Inner classes come out sorted by type name, while fields keep the order of the R.txt
        // lines.
        Map<String, StringBuilder> types = new TreeMap<>();
        List<String> lines = new ArrayList<>();
        for (Path libraryRTxt : libraryRTxts) {
            lines.addAll(Files.readAllLines(libraryRTxt));
        }
        Set<String> written = new HashSet<>();
        for (String line : lines) {
            String[] parts = line.split(" ", 4);
            String value = linked.get(parts[1] + " " + parts[2]);
            // A name that the linked table lacks is skipped, and a name repeated across one
            // package's R.txt files is written only once, from its first occurrence.
            if (parts.length < 4 || value == null || !written.add(parts[1] + " " + parts[2])) {
                continue;
            }
            types.computeIfAbsent(parts[1], t -> new StringBuilder())
                    .append("        public static ").append(parts[0]).append(' ').append(parts[2])
                    .append(" = ").append(value).append(";\n");
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        types.forEach((type, fields) -> java.append("    public static final class ").append(type)
                .append(" {\n").append(fields).append("    }\n"));
        java.append("}\n");
        // For example, package a.b is written to gen/a/b/R.java.
        Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, java.toString(), StandardCharsets.UTF_8);
    }

    static void run(String... command) throws IOException, InterruptedException {
        // inheritIO sends aapt2's output and errors straight to the build log; a non-zero exit
        // aborts the build and shows the whole command.
        Process process = new ProcessBuilder(command).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("failed: " + String.join(" ", command));
        }
    }
}

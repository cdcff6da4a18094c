// Prepares what plain Maven cannot do for an Android library build, then the normal `mvn test` runs.
// Run by build.sh as:  java tools/AndroidPrep.java      (JDK 17 source launcher; needs only mvn and aapt)
//
//  1. `mvn -Dandroid.collect dependency:tree -Dverbose`  -> the declared dependency graph (collection only:
//     no artifact is downloaded, so POMs that reference AAR-only artifacts as <type>jar</type> do not fail).
//  2. One version per groupId:artifactId (highest requested, Gradle's rule; pins in the POM win), each node
//     classified by its POM: AAR, plain jar, KMP root (metadata only -> skipped), pom-only (skipped).
//  3. Downloads the AARs (one mvn call on a generated POM that lists them as type aar without transitives).
//  4. For each AAR: classes.jar (+ libs/*.jar) -> target/android/repo as a plain jar with the same coordinates;
//     res/ -> target/android/aar/<g>/<a>/res (minus -vNN folders above the aapt framework's API level);
//     package from AndroidManifest.xml -> a generated library R class.
//  5. Writes the flat class path as two POMs, local.android:android-classpath-{main,test}:<hash>, into that repo.
//  6. Rewrites the AAR resources so that aapt 1 + the API 29 framework accept them (ResCompat), merges the
//     main and test manifests, runs aapt: R.java for the app package and the extra packages (same ids),
//     resources.ap_ for Robolectric; then one small R per AAR package whose inner classes extend the app's.
//
// Settings (system properties, -Dname=value before the file name):
//   prep.manifest      (002_sdk/src/main/AndroidManifest.xml)
//   prep.testManifest  (src/test/AndroidManifest.xml)  its <application> children are merged in (test activities)
//   prep.res           (002_sdk/src/main/res,003_ui/src/main/res)            comma-separated, highest priority first
//   prep.extraPackages (io.intercom.android.sdk.ui) comma-separated project R packages for aapt --extra-packages
//   prep.frameworkRes  (/usr/share/android-framework-res/framework-res.apk)
//   prep.maxResApi     (29)  AAR res folders qualified -vNN with NN above this are left out (aapt's framework is API 29)
//   prep.versions      (highest)  highest = Gradle's conflict rule over the whole tree; nearest = Maven's choice
//   prep.mvn           (mvn)

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

public class AndroidPrep {
    static final Path OUT = Paths.get("target/android");
    static final Path REPO = OUT.resolve("repo");
    static final Path R_OUT = Paths.get("target/generated-sources/android-r");
    static final String MVN = System.getProperty("prep.mvn", "mvn");

    record Node(String g, String a, String type, String classifier, String version, String scope, int order) {
        String ga() { return g + ":" + a + (classifier.isEmpty() ? "" : ":" + classifier); }
    }
    enum Kind { AAR, JAR, SKIP }
    static final class Dep {
        String g, a, classifier, version; Kind kind; boolean test; int order; String why = "";
        Path aarFile() { return repoPath(localRepo, g, a, version, classifier, "aar"); }
    }

    static Path localRepo;

    public static void main(String[] args) throws Exception {
        long t0 = System.nanoTime();
        Files.createDirectories(OUT);
        // ---- 1. collect the graph (and ask Maven where its local repository is) ----
        Path tree = OUT.resolve("tree.txt");
        String repoOut = run(List.of(MVN, "-B", "-q", "-Dstyle.color=never", "-Dandroid.collect",
                "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree", "-Dverbose",
                "-DoutputType=text", "-DoutputFile=" + tree.toAbsolutePath(),
                "org.apache.maven.plugins:maven-help-plugin:3.5.1:evaluate",
                "-Dexpression=settings.localRepository", "-DforceStdout"), null, true);
        repoOut = repoOut.replaceAll("\u001B\\[[0-9;]*m", ""); // Maven 3.8 prints colour resets even with -B
        localRepo = Paths.get(repoOut.trim().lines().reduce((a, b) -> b).orElseThrow().trim());
        if (!Files.isDirectory(localRepo)) throw new IllegalStateException("local repository not found: " + repoOut);

        // ---- 2. select one version per GA, classify ----
        List<Node> nodes = parseTree(tree);
        Map<String, Dep> deps = new LinkedHashMap<>();
        Map<String, String> higherRequested = new TreeMap<>();
        for (Node n : nodes) {
            if (n.scope.equals("provided") || n.scope.equals("system")) continue; // declared directly in pom.xml
            if (n.type.equals("pom")) continue;
            Dep d = deps.computeIfAbsent(n.ga(), k -> { Dep x = new Dep(); x.g = n.g; x.a = n.a; x.classifier = n.classifier;
                x.version = n.version; x.test = true; x.order = n.order; return x; });
            if (compareVersions(n.version, d.version) > 0) d.version = n.version;
            if (!n.scope.equals("test")) d.test = false;
        }
        // Maven keeps the nearest version, Gradle the highest. Default: highest, like the Gradle build these
        // libraries were made for (-Dprep.versions=nearest keeps Maven's choice and only reports).
        boolean highest = !"nearest".equals(System.getProperty("prep.versions", "highest"));
        for (Node n : omitted) {
            Dep d = deps.get(n.ga());
            if (d != null && compareVersions(n.version, d.version) > 0) {
                higherRequested.merge(n.ga(), d.version + " -> " + n.version, (x, y) -> compareVersions(x.replaceAll(".* ", ""), y.replaceAll(".* ", "")) >= 0 ? x : y);
                if (highest) d.version = n.version;
            }
        }
        for (String ga : List.of("org.jetbrains.kotlin:kotlin-stdlib-common")) // merged into kotlin-stdlib since Kotlin 1.9.20
            if (deps.containsKey(ga)) deps.get(ga).kind = Kind.SKIP;
        for (Dep d : deps.values()) if (d.kind == null) classify(d);
        // a KMP library has -android and -jvm variants: an Android build takes only -android
        for (Dep d : deps.values())
            if (d.a.endsWith("-jvm") && deps.containsKey(d.g + ":" + d.a.substring(0, d.a.length() - 4) + "-android")) {
                d.kind = Kind.SKIP; d.why = "jvm variant of an -android library";
            }
        List<Dep> aars = deps.values().stream().filter(d -> d.kind == Kind.AAR).sorted(Comparator.comparingInt(d -> d.order)).toList();
        List<Dep> jars = deps.values().stream().filter(d -> d.kind == Kind.JAR).toList();
        if (!higherRequested.isEmpty())
            System.out.println("[android-prep] " + (highest ? "upgraded to the highest requested version (Gradle's rule): " : "note: higher versions requested, kept Maven's nearest: ") + higherRequested);

        // ---- 3. download the AARs ----
        List<Dep> missing = aars.stream().filter(d -> !Files.isRegularFile(d.aarFile())).toList();
        if (!missing.isEmpty()) {
            Path fetchPom = OUT.resolve("fetch/pom.xml");
            Files.createDirectories(fetchPom.getParent());
            StringBuilder sb = new StringBuilder("<project xmlns=\"http://maven.apache.org/POM/4.0.0\"><modelVersion>4.0.0</modelVersion>"
                    + "<groupId>local.android</groupId><artifactId>fetch</artifactId><version>1</version><packaging>pom</packaging><dependencies>\n");
            for (Dep d : missing) sb.append(depXml(d.g, d.a, d.version, d.classifier, "aar", "*"));
            sb.append("</dependencies></project>\n");
            Files.writeString(fetchPom, sb);
            System.out.println("[android-prep] downloading " + missing.size() + " AARs");
            run(List.of(MVN, "-B", "-ntp", "-Dstyle.color=never", "-f", fetchPom.toString(), "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve"), OUT.resolve("fetch.log"), false);
        }

        // ---- 4. unpack AARs ----
        Path aarDir = OUT.resolve("aar");
        deleteTree(aarDir);
        deleteTree(REPO.resolve("local"));
        int maxApi = Integer.getInteger("prep.maxResApi", 29);
        List<String> resDirs = new ArrayList<>();
        for (String r : System.getProperty("prep.res", "002_sdk/src/main/res,003_ui/src/main/res").split(",")) if (Files.isDirectory(Paths.get(r.trim()))) resDirs.add(r.trim());
        Set<String> extraPackages = new LinkedHashSet<>();
        for (String p : System.getProperty("prep.extraPackages", "io.intercom.android.sdk.ui").split(",")) if (!p.isBlank()) extraPackages.add(p.trim());
        List<String[]> libJars = new ArrayList<>(); // {g, a, v, test}
        Pattern tooNew = Pattern.compile("^res/[^/]*-v(\\d+)/");
        for (Dep d : aars) {
            Path target = aarDir.resolve(d.g).resolve(d.a + (d.classifier.isEmpty() ? "" : "-" + d.classifier));
            boolean hasRes = false;
            try (ZipFile z = new ZipFile(d.aarFile().toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String name = e.getName();
                    if (e.isDirectory()) continue;
                    if (name.equals("classes.jar")) {
                        copyIfChanged(z, e, repoPath(REPO, d.g, d.a, d.version, d.classifier, "jar"));
                    } else if (name.startsWith("libs/") && name.endsWith(".jar")) {
                        String la = d.g + "." + d.a + "-" + name.substring(5, name.length() - 4);
                        copyIfChanged(z, e, repoPath(REPO, "local.android.libs", la, d.version, "", "jar"));
                        writePom(repoPath(REPO, "local.android.libs", la, d.version, "", "pom"), "local.android.libs", la, d.version, "jar", "");
                        libJars.add(new String[]{"local.android.libs", la, d.version, String.valueOf(d.test)});
                    } else if (name.startsWith("res/")) {
                        Matcher m = tooNew.matcher(name);
                        if (m.find() && Integer.parseInt(m.group(1)) > maxApi) continue;
                        hasRes = true;
                        copy(z, e, target.resolve(name));
                    } else if (name.startsWith("assets/")) {
                        copy(z, e, OUT.resolve(name)); // merged assets (later AARs do not override earlier ones)
                    } else if (name.equals("AndroidManifest.xml")) {
                        String pkg = manifestPackage(z.getInputStream(e));
                        if (pkg != null && !pkg.isEmpty()) extraPackages.add(pkg);
                    } else if (name.startsWith("jni/")) {
                        d.why = "has native code (jni/), not usable on the JVM";
                    }
                }
            }
            if (hasRes) resDirs.add(target.resolve("res").toString());
            if (!d.why.isEmpty()) System.out.println("[android-prep] note: " + d.g + ":" + d.a + " " + d.why);
        }
        // a jar with no classes is still a valid class path entry; classes.jar is missing in some AARs
        for (Dep d : aars) {
            Path j = repoPath(REPO, d.g, d.a, d.version, d.classifier, "jar");
            if (!Files.exists(j)) writeEmptyJar(j);
        }

        // ---- 5. the flat class path as two POMs ----
        StringBuilder main = new StringBuilder(), test = new StringBuilder();
        for (Dep d : deps.values()) {
            if (d.kind == Kind.SKIP) continue;
            (d.test ? test : main).append(depXml(d.g, d.a, d.version, d.classifier, null, "*"));
        }
        for (String[] l : libJars) ("true".equals(l[3]) ? test : main).append(depXml(l[0], l[1], l[2], "", null, "*"));
        String hash = sha1(main + "|" + test).substring(0, 12);
        writePom(repoPath(REPO, "local.android", "android-classpath-main", hash, "", "pom"), "local.android", "android-classpath-main", hash, "pom", main.toString());
        writePom(repoPath(REPO, "local.android", "android-classpath-test", hash, "", "pom"), "local.android", "android-classpath-test", hash, "pom", test.toString());
        Files.writeString(OUT.resolve("classpath.version"), hash + "\n");

        // ---- 6. make AAR resources digestible for aapt 1 + API 29 framework, then aapt ----
        String frameworkRes = System.getProperty("prep.frameworkRes", "/usr/share/android-framework-res/framework-res.apk");
        List<Path> aarResDirs = resDirs.stream().map(Paths::get).filter(r -> r.startsWith(aarDir)).toList();
        List<Path> projectResDirs = resDirs.stream().map(Paths::get).filter(r -> !r.startsWith(aarDir)).toList();
        Path compatRes = ResCompat.run(frameworkRes, projectResDirs, aarResDirs, OUT.resolve("res-compat"));
        if (compatRes != null) resDirs.add(compatRes.toString());

        String manifest = mergeManifests(Paths.get(System.getProperty("prep.manifest", "002_sdk/src/main/AndroidManifest.xml")),
                Paths.get(System.getProperty("prep.testManifest", "src/test/AndroidManifest.xml")), OUT.resolve("AndroidManifest.xml")).toString();
        String appPackage;
        try (InputStream in = Files.newInputStream(Paths.get(manifest))) { appPackage = manifestPackage(in); }
        Set<String> rPackages = new LinkedHashSet<>(); // R packages generated by aapt itself (the project's)
        for (String p : System.getProperty("prep.extraPackages", "io.intercom.android.sdk.ui").split(",")) if (!p.isBlank()) rPackages.add(p.trim());
        rPackages.remove(appPackage);
        deleteTree(R_OUT);
        Files.createDirectories(R_OUT);
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest, "-I", frameworkRes,
                "-J", R_OUT.toString(), "-F", OUT.resolve("resources.ap_").toString()));
        if (!rPackages.isEmpty()) { aapt.add("--extra-packages"); aapt.add(String.join(":", rPackages)); }
        for (String r : resDirs) { aapt.add("-S"); aapt.add(r); }
        if (Files.isDirectory(OUT.resolve("assets"))) { aapt.add("-A"); aapt.add(OUT.resolve("assets").toString()); }
        Files.writeString(OUT.resolve("aapt-command.txt"), String.join(" ", aapt) + "\n");
        run(aapt, OUT.resolve("aapt.log"), false);

        // Library R classes: every AAR's code reads <its package>.R.<type>.<name> with getstatic. Instead of 100+
        // copies of a 2.6 MB R.java (what --extra-packages would write), each library R gets one empty subclass
        // per type of the app's R (made non-final); the JVM resolves static fields through superclasses.
        Path appR = R_OUT.resolve(appPackage.replace('.', '/')).resolve("R.java");
        String appRSrc = Files.readString(appR);
        List<String> types = new ArrayList<>();
        Matcher tm = Pattern.compile("(?m)^    public static final class (\\w+) \\{").matcher(appRSrc);
        while (tm.find()) types.add(tm.group(1));
        Files.writeString(appR, appRSrc.replaceAll("(?m)^    public static final class ", "    public static class "));
        extraPackages.removeAll(rPackages);
        extraPackages.remove(appPackage);
        for (String pkg : extraPackages) {
            StringBuilder sb = new StringBuilder("package ").append(pkg).append(";\n\n/** Generated by tools/AndroidPrep.java: same ids as ")
                    .append(appPackage).append(".R (non-namespaced resources, as in a Gradle app build). */\npublic final class R {\n    private R() {}\n");
            for (String t : types) sb.append("    public static final class ").append(t).append(" extends ").append(appPackage).append(".R.").append(t).append(" { private ").append(t).append("() {} }\n");
            Path f = R_OUT.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb.append("}\n"));
        }
        System.out.printf("[android-prep] %d AARs, %d jars, %d R packages, %d res dirs, class path %s, %.1f s%n",
                aars.size(), jars.size(), extraPackages.size() + rPackages.size() + 1, resDirs.size(), hash, (System.nanoTime() - t0) / 1e9);
    }

    /**
     * Robolectric (binary resources) takes the activities from the manifest compiled into resources.ap_, so the
     * manifest given to aapt must also declare what the tests launch (ComponentActivity for createComposeRule()).
     * Minimal merge: the test manifest's <application> children and other top-level elements are appended.
     */
    static Path mergeManifests(Path main, Path test, Path out) throws Exception {
        Document d = parse(Files.newInputStream(main));
        if (Files.isRegularFile(test)) {
            Document t = parse(Files.newInputStream(test));
            Element root = d.getDocumentElement();
            Element app = (Element) (root.getElementsByTagName("application").getLength() > 0 ? root.getElementsByTagName("application").item(0) : null);
            if (app == null) { app = d.createElement("application"); root.appendChild(app); }
            for (org.w3c.dom.Node c = t.getDocumentElement().getFirstChild(); c != null; c = c.getNextSibling()) {
                if (!(c instanceof Element e) || e.getTagName().equals("uses-sdk")) continue;
                if (e.getTagName().equals("application")) {
                    for (org.w3c.dom.Node ac = e.getFirstChild(); ac != null; ac = ac.getNextSibling())
                        if (ac instanceof Element) app.appendChild(d.importNode(ac, true));
                } else root.appendChild(d.importNode(e, true));
            }
        }
        Files.createDirectories(out.getParent());
        javax.xml.transform.Transformer tr = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
        tr.transform(new javax.xml.transform.dom.DOMSource(d), new javax.xml.transform.stream.StreamResult(out.toFile()));
        return out;
    }

    // ---------------------------------------------------------------- tree parsing
    static final List<Node> omitted = new ArrayList<>();

    static List<Node> parseTree(Path tree) throws IOException {
        List<Node> out = new ArrayList<>();
        List<String> lines = Files.readAllLines(tree);
        for (int i = 1; i < lines.size(); i++) { // line 0 is the project itself
            String s = lines.get(i).replaceFirst("^[|+\\\\\\- ]*", "");
            boolean isOmitted = s.startsWith("(");
            if (isOmitted) s = s.substring(1);
            String coords = s.split("[ )]", 2)[0];
            String[] p = coords.split(":");
            if (p.length < 5) continue;
            String classifier = p.length >= 6 ? p[3] : "";
            String version = p[p.length - 2], scope = p[p.length - 1];
            Node n = new Node(p[0], p[1], p[2], classifier, version, scope, i);
            (isOmitted ? omitted : out).add(n);
        }
        return out;
    }

    // ---------------------------------------------------------------- classification by POM
    static void classify(Dep d) throws Exception {
        Path pom = repoPath(localRepo, d.g, d.a, d.version, "", "pom");
        if (!Files.isRegularFile(pom)) { // e.g. kotlin-stdlib-common:unspecified, written into some androidx POMs
            d.kind = Kind.SKIP; d.why = "no POM";
            System.out.println("[android-prep] note: skipped " + d.g + ":" + d.a + ":" + d.version + " (no POM in the registry)");
            return;
        }
        Document doc = parse(Files.newInputStream(pom));
        String packaging = childText(doc.getDocumentElement(), "packaging");
        if (packaging == null) packaging = "jar";
        boolean kmpRoot = false;
        NodeList depsList = doc.getElementsByTagName("dependency");
        for (int i = 0; i < depsList.getLength(); i++) {
            Element e = (Element) depsList.item(i);
            if (e.getParentNode() == null || !"dependencies".equals(e.getParentNode().getNodeName())) continue;
            if (!"project".equals(e.getParentNode().getParentNode().getNodeName())) continue; // not dependencyManagement
            String g = childText(e, "groupId"), a = childText(e, "artifactId");
            if (d.g.equals(g) && (Objects.equals(a, d.a + "-android") || Objects.equals(a, d.a + "-jvm"))) kmpRoot = true;
        }
        if (packaging.equals("pom")) { d.kind = Kind.SKIP; d.why = "pom only"; }
        else if (kmpRoot) { d.kind = Kind.SKIP; d.why = "Kotlin multiplatform root (metadata jar)"; }
        else if (packaging.equals("aar")) d.kind = Kind.AAR;
        else d.kind = Kind.JAR;
    }

    // ---------------------------------------------------------------- helpers
    static String depXml(String g, String a, String v, String classifier, String type, String excludeAll) {
        StringBuilder sb = new StringBuilder("    <dependency><groupId>").append(g).append("</groupId><artifactId>").append(a)
                .append("</artifactId><version>").append(v).append("</version>");
        if (classifier != null && !classifier.isEmpty()) sb.append("<classifier>").append(classifier).append("</classifier>");
        if (type != null) sb.append("<type>").append(type).append("</type>");
        if (excludeAll != null) sb.append("<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>");
        return sb.append("</dependency>\n").toString();
    }

    static void writePom(Path p, String g, String a, String v, String packaging, String deps) throws IOException {
        Files.createDirectories(p.getParent());
        Files.writeString(p, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<project xmlns=\"http://maven.apache.org/POM/4.0.0\">\n"
                + "  <modelVersion>4.0.0</modelVersion>\n  <groupId>" + g + "</groupId><artifactId>" + a + "</artifactId><version>" + v
                + "</version><packaging>" + packaging + "</packaging>\n  <dependencies>\n" + deps + "  </dependencies>\n</project>\n");
    }

    static Path repoPath(Path root, String g, String a, String v, String classifier, String ext) {
        return root.resolve(g.replace('.', '/')).resolve(a).resolve(v)
                .resolve(a + "-" + v + (classifier == null || classifier.isEmpty() ? "" : "-" + classifier) + "." + ext);
    }

    static String manifestPackage(InputStream in) throws Exception {
        return parse(in).getDocumentElement().getAttribute("package");
    }

    static Document parse(InputStream in) throws Exception {
        try (in) {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(false);
            return f.newDocumentBuilder().parse(in);
        }
    }

    static String childText(Element e, String name) {
        for (org.w3c.dom.Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
            if (c instanceof Element && c.getNodeName().equals(name)) return c.getTextContent().trim();
        return null;
    }

    static void copy(ZipFile z, ZipEntry e, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        if (Files.exists(to)) return; // first one wins
        try (InputStream in = z.getInputStream(e)) { Files.copy(in, to); }
    }

    static void copyIfChanged(ZipFile z, ZipEntry e, Path to) throws IOException {
        if (Files.exists(to) && Files.size(to) == e.getSize()) return;
        Files.createDirectories(to.getParent());
        try (InputStream in = z.getInputStream(e)) { Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING); }
    }

    static void writeEmptyJar(Path p) throws IOException {
        Files.createDirectories(p.getParent());
        try (ZipOutputStream zos = new ZipOutputStream(Files.newOutputStream(p))) {
            zos.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zos.write("Manifest-Version: 1.0\n".getBytes(StandardCharsets.UTF_8));
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path x : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(x);
        }
    }

    static String sha1(String s) throws Exception {
        byte[] h = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : h) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** Runs a command; returns stdout if captureStdout, otherwise streams it to the log (or inherits). Fails on exit != 0. */
    static String run(List<String> cmd, Path log, boolean captureStdout) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        if (log != null) pb.redirectOutput(log.toFile());
        else if (!captureStdout) pb.inheritIO();
        Process p = pb.start();
        String out = captureStdout ? new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8) : "";
        int rc = p.waitFor();
        if (rc != 0) {
            if (log != null) System.err.println(Files.readString(log));
            System.err.println(out);
            throw new IllegalStateException("command failed (" + rc + "): " + String.join(" ", cmd));
        }
        return out;
    }

    /** Maven-like version order, enough for androidx-style versions (1.8.2, 1.0.0-alpha01, 15-robolectric-...). */
    static int compareVersions(String x, String y) {
        String[] a = x.split("[.\\-]"), b = y.split("[.\\-]");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String p = i < a.length ? a[i] : "", q = i < b.length ? b[i] : "";
            if (p.equals(q)) continue;
            boolean pn = p.matches("\\d+"), qn = q.matches("\\d+");
            if (pn && qn) { int c = new java.math.BigInteger(p).compareTo(new java.math.BigInteger(q)); if (c != 0) return c; continue; }
            if (p.isEmpty()) return qn ? -1 : 1;   // 1.0 < 1.0.1 ; 1.0 > 1.0-alpha
            if (q.isEmpty()) return pn ? 1 : -1;
            if (pn) return 1;
            if (qn) return -1;
            return p.compareTo(q);
        }
        return 0;
    }

    // ---------------------------------------------------------------- resource compatibility with aapt 1
    /**
     * AAR resources are written for aapt2 and a recent framework. aapt 1 (Debian, Android 10) needs:
     *  - <id name="x"/>                       -> <item type="id" name="x"/>
     *  - <dimen name="x">30%</dimen>           -> <item type="dimen" format="fraction" name="x">30%</item>
     *  - <macro name="m">v</macro> (aapt2)    -> removed, every @macro/m replaced by v
     *  - an attr defined (format/enum/flag) by several libraries -> kept in the highest-priority one only
     *  - the same attr twice in one declare-styleable -> once; android:X given a format there -> plain reference
     *  - "@id/x" in layouts etc. -> "@+id/x" (forward references)
     *  - android:X unknown to the API 29 framework: in a declare-styleable it becomes an app attr named
     *    android_X (so R.styleable.Foo_android_X still exists with a consistent index), style items and XML
     *    attributes that set it are dropped.
     */
    static final class ResCompat {
        static Path run(String frameworkRes, List<Path> projectRes, List<Path> aarRes, Path outDir) throws Exception {
            Set<String> fw = new HashSet<>();
            String dump = AndroidPrep.run(List.of("aapt", "dump", "resources", frameworkRes), null, true);
            Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/(\\w+)").matcher(dump);
            while (m.find()) fw.add(m.group(1));
            // macros (global)
            Map<String, String> macros = new HashMap<>();
            for (Path r : aarRes) for (Path f : valuesFiles(r)) {
                Document d = parse(Files.newInputStream(f));
                NodeList l = d.getElementsByTagName("macro");
                for (int i = 0; i < l.getLength(); i++) { Element e = (Element) l.item(i); macros.put(e.getAttribute("name"), e.getTextContent().trim()); }
            }
            Set<String> defined = new HashSet<>();
            for (Path r : projectRes) for (Path f : valuesFiles(r)) collectDefinitions(parse(Files.newInputStream(f)), defined);
            Set<String> stubs = new TreeSet<>();
            int changed = 0;
            for (Path r : aarRes) {
                List<Path> files;
                try (Stream<Path> s = Files.walk(r)) { files = s.filter(f -> f.toString().endsWith(".xml")).sorted().toList(); }
                for (Path f : files) {
                    boolean values = f.getParent().getFileName().toString().startsWith("values");
                    String before = Files.readString(f), after;
                    if (values) after = fixValues(before, fw, macros, defined, stubs);
                    else after = fixOther(before, fw, macros);
                    if (!after.equals(before)) { Files.writeString(f, after); changed++; }
                }
            }
            System.out.printf("[android-prep] aapt1 compat: %d files rewritten, %d macros inlined, %d android attrs stubbed%n", changed, macros.size(), stubs.size());
            deleteTree(outDir);
            if (stubs.isEmpty()) return null;
            Path v = outDir.resolve("values/compat_attrs.xml");
            Files.createDirectories(v.getParent());
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            for (String s : stubs) sb.append("    <attr name=\"").append(s).append("\"/>\n");
            Files.writeString(v, sb.append("</resources>\n"));
            return outDir;
        }

        static List<Path> valuesFiles(Path res) throws IOException {
            if (!Files.isDirectory(res)) return List.of();
            try (Stream<Path> s = Files.walk(res, 2)) {
                return s.filter(f -> f.toString().endsWith(".xml") && f.getParent().getFileName().toString().startsWith("values")).sorted().toList();
            }
        }

        static boolean definesFormat(Element attr) {
            return attr.hasAttribute("format") || attr.getElementsByTagName("enum").getLength() > 0 || attr.getElementsByTagName("flag").getLength() > 0;
        }

        static void collectDefinitions(Document d, Set<String> defined) {
            NodeList l = d.getElementsByTagName("attr");
            for (int i = 0; i < l.getLength(); i++) {
                Element a = (Element) l.item(i);
                if (!a.getAttribute("name").startsWith("android:") && definesFormat(a)) defined.add(a.getAttribute("name"));
            }
        }

        static String inlineMacros(String s, Map<String, String> macros) {
            if (macros.isEmpty() || !s.contains("@macro/")) return s;
            for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
                Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(s);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                m.appendTail(sb);
                s = sb.toString();
            }
            return s;
        }

        static final Pattern ANDROID_REF = Pattern.compile("[?@]android:(?:attr/)?(\\w+)");

        static String fixValues(String xml, Set<String> fw, Map<String, String> macros, Set<String> defined, Set<String> stubs) throws Exception {
            xml = inlineMacros(xml, macros);
            Document d = parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            Element root = d.getDocumentElement();
            List<Element> top = new ArrayList<>();
            for (org.w3c.dom.Node c = root.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element e) top.add(e);
            boolean dirty = false;
            for (Element e : top) {
                switch (e.getTagName()) {
                    case "macro" -> { root.removeChild(e); dirty = true; }
                    case "dimen" -> {
                        if (e.getTextContent().trim().endsWith("%")) { // aapt 1 takes a fraction only with an explicit format
                            Element item = d.createElement("item");
                            item.setAttribute("type", "dimen");
                            item.setAttribute("format", "fraction");
                            item.setAttribute("name", e.getAttribute("name"));
                            item.setTextContent(e.getTextContent().trim());
                            root.replaceChild(item, e); dirty = true;
                        }
                    }
                    case "id" -> {
                        Element item = d.createElement("item");
                        item.setAttribute("type", "id");
                        item.setAttribute("name", e.getAttribute("name"));
                        root.replaceChild(item, e); dirty = true;
                    }
                    case "attr" -> {
                        String n = e.getAttribute("name");
                        if (!n.startsWith("android:") && definesFormat(e)) {
                            if (defined.contains(n)) { root.removeChild(e); dirty = true; } else defined.add(n);
                        }
                    }
                    case "declare-styleable" -> {
                        Set<String> seen = new HashSet<>();
                        List<Element> attrs = new ArrayList<>();
                        for (org.w3c.dom.Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element a && a.getTagName().equals("attr")) attrs.add(a);
                        for (Element a : attrs) {
                            String n = a.getAttribute("name");
                            if (!seen.add(n)) { e.removeChild(a); dirty = true; continue; }
                            if (n.startsWith("android:")) {
                                String local = n.substring(8);
                                if (!fw.contains(local)) { a.setAttribute("name", "android_" + local); stubs.add("android_" + local); dirty = true; }
                                if (definesFormat(a)) { // a framework attr cannot be redefined
                                    a.removeAttribute("format");
                                    while (a.getFirstChild() != null) a.removeChild(a.getFirstChild());
                                    dirty = true;
                                }
                            } else if (definesFormat(a)) {
                                if (defined.contains(n)) {
                                    a.removeAttribute("format");
                                    while (a.getFirstChild() != null) a.removeChild(a.getFirstChild());
                                    dirty = true;
                                } else defined.add(n);
                            }
                        }
                    }
                    case "style" -> {
                        List<Element> items = new ArrayList<>();
                        for (org.w3c.dom.Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element a && a.getTagName().equals("item")) items.add(a);
                        for (Element it : items) {
                            String n = it.getAttribute("name");
                            boolean unknown = n.startsWith("android:") && !fw.contains(n.substring(8));
                            Matcher m = ANDROID_REF.matcher(it.getTextContent());
                            while (!unknown && m.find()) unknown = !fw.contains(m.group(1)) && it.getTextContent().contains("attr/");
                            if (unknown) { e.removeChild(it); dirty = true; }
                        }
                    }
                    default -> { }
                }
            }
            if (!dirty) return xml;
            javax.xml.transform.Transformer t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
            StringWriter w = new StringWriter();
            t.transform(new javax.xml.transform.dom.DOMSource(d), new javax.xml.transform.stream.StreamResult(w));
            return w.toString();
        }

        static final Pattern ANDROID_XML_ATTR = Pattern.compile("\\s+android:(\\w+)\\s*=\\s*\"[^\"]*\"");

        static String fixOther(String xml, Set<String> fw, Map<String, String> macros) {
            xml = inlineMacros(xml, macros);
            xml = xml.replace("\"@id/", "\"@+id/"); // aapt 1 rejects forward references to ids declared later in the file
            Matcher m = ANDROID_XML_ATTR.matcher(xml);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(fw.contains(m.group(1)) ? m.group() : ""));
            m.appendTail(sb);
            return sb.toString();
        }
    }
}

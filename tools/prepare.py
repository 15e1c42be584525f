#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): unpacks the Android libraries (AARs) that
maven-dependency-plugin copied to target/aars, puts their classes on the class path, and compiles
the resources of the app and of every library with Debian's aapt into R classes and a resource
package that Robolectric loads (com/android/tools/test_config.properties)."""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
BASE_LIBRARY_R = "com.lormetia.nz.lib.base"

base = os.path.abspath(sys.argv[1])
target = os.path.join(base, "target")
unpacked = os.path.join(target, "aar")
manifest = os.path.join(base, "src/main/AndroidManifest.xml")
STAMP = os.path.join(unpacked, ".attrs-deduped")


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(unpacked, name)
    if not os.path.isdir(out) or os.path.getmtime(aar) > os.path.getmtime(out):
        shutil.rmtree(out, ignore_errors=True)
        if os.path.exists(STAMP):
            os.remove(STAMP)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        fix_resources(os.path.join(out, "res"))
    return out


def extract_classes(lib, classes):
    """Like unzip -n: the copy extracted first wins."""
    jars = [os.path.join(lib, "classes.jar")] + sorted(glob.glob(os.path.join(lib, "libs", "*.jar")))
    for jar in jars:
        if not os.path.isfile(jar):
            continue
        with zipfile.ZipFile(jar) as z:
            for entry in z.infolist():
                if entry.is_dir() or re.match(r"META-INF/.*\.(SF|RSA|DSA|MF)$", entry.filename):
                    continue
                dest = os.path.join(classes, entry.filename)
                if not os.path.exists(dest):
                    z.extract(entry, classes)


def fix_resources(res):
    """aapt 1 wants <item type="id"> where newer libraries write <id>."""
    for xml in glob.glob(os.path.join(res, "values*", "*.xml")):
        text = open(xml, encoding="utf-8").read()
        fixed = re.sub(r"<id\s+name=\"([^\"]+)\"\s*(/>|>\s*</id>)", r'<item type="id" name="\1"/>', text)
        if fixed != text:
            open(xml, "w", encoding="utf-8").write(fixed)


ATTR = re.compile(r"<attr\b([^>]*?)(/>|>(.*?)</attr>)", re.S)


def dedupe_attrs(res_dirs):
    """The same attribute defined by androidx and by the support library: keep the first
    definition; later ones become bare references in a styleable and are dropped elsewhere."""
    defined = set()
    for res in res_dirs:
        for xml in sorted(glob.glob(os.path.join(res, "values*", "*.xml"))):
            text = open(xml, encoding="utf-8").read()
            styleables = [m.span() for m in re.finditer(r"<declare-styleable\b.*?</declare-styleable>", text, re.S)]

            def keep_first(m):
                rest, body = m.group(1), m.group(3)
                name = re.search(r"name=\"([^\"]+)\"", rest).group(1)
                if name.startswith("android:") or ("format=" not in rest and not (body or "").strip()):
                    return m.group(0)
                if name in defined:
                    inside = any(a <= m.start() < b for a, b in styleables)
                    return '<attr name="%s"/>' % name if inside else ""
                defined.add(name)
                return m.group(0)

            fixed = ATTR.sub(keep_first, text)
            if fixed != text:
                open(xml, "w", encoding="utf-8").write(fixed)


def package_of(lib):
    text = open(os.path.join(lib, "AndroidManifest.xml"), encoding="utf-8").read()
    return re.search(r"package=\"([^\"]+)\"", text).group(1)


def main():
    os.makedirs(os.path.join(target, "tmp"), exist_ok=True)
    classes = os.path.join(target, "classes")
    test_classes = os.path.join(target, "test-classes")
    main_libs = [unpack(a) for a in sorted(glob.glob(os.path.join(target, "aars/main/*.aar")))]
    test_libs = [unpack(a) for a in sorted(glob.glob(os.path.join(target, "aars/test/*.aar")))]
    test_libs = [l for l in test_libs if os.path.basename(l) not in {os.path.basename(m) for m in main_libs}]
    for lib in main_libs:
        extract_classes(lib, classes)
    for lib in test_libs:
        extract_classes(lib, test_classes)

    lib_res = [os.path.join(l, "res") for l in main_libs if os.path.isdir(os.path.join(l, "res"))]
    own_res = os.path.join(base, "src/main/res")
    if not os.path.exists(STAMP):
        dedupe_attrs(lib_res)
        open(STAMP, "w").close()

    # R packages: each library with resources, and the base library's, unless a hand-written R
    # of that package is in the sources already.
    own_r = {os.path.dirname(os.path.relpath(p, os.path.join(base, "src/main/java"))).replace(os.sep, ".")
             for p in glob.glob(os.path.join(base, "src/main/java/**/R.java"), recursive=True)}
    packages = []
    for lib in main_libs:
        rtxt = os.path.join(lib, "R.txt")
        if os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0:
            packages.append(package_of(lib))
    packages.append(BASE_LIBRARY_R)
    packages = sorted(set(packages) - own_r - {"com.lormetia.videosee"})

    gen = os.path.join(target, "generated-sources/r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(target, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", FRAMEWORK, "-S", own_res]
    for res in lib_res:
        cmd += ["-S", res]
    assets = os.path.join(base, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["--custom-package", "com.lormetia.videosee", "--extra-packages", ":".join(packages),
            "-J", gen, "-F", apk]
    subprocess.run(cmd, check=True)

    # aapt writes long comments into each R.java; javac is faster without them.
    for r in glob.glob(os.path.join(gen, "**/R.java"), recursive=True):
        text = open(r, encoding="utf-8").read()
        text = re.sub(r"/\*.*?\*/", "", text, flags=re.S)
        open(r, "w", encoding="utf-8").write(text)

    config = os.path.join(classes, "com/android/tools/test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (manifest, apk, "com.lormetia.videosee"))


main()

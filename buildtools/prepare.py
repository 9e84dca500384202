#!/usr/bin/env python3
"""Prepares the Maven build (run by maven-antrun-plugin in generate-sources, from the project root).

1. Unpacks each library AAR of target/aars: its classes (classes.jar, libs/*.jar) into target/classes
   (emptied of the classes of earlier builds),
   its res into target/aar-res/<name>, rewritten where Debian's aapt v1 can't read them.
2. Compiles the app's res with every library's res in one aapt call: target/resources.ap_ for
   Robolectric, and the R classes of the app and of every library package.
3. Compiles src/main/proto/*.proto with protoc (Java; the code uses the full runtime: GeneratedMessageV3, public PARSER fields).
4. Copies the sources that compile (src/main/java but the files named in buildtools/excluded.txt),
   stubs/ and the generated sources into target/src-main, the compiled source root.
5. Writes Robolectric's test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.getcwd()
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.norvivex.flex.ctech"
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")


def unpack_aars():
    packages = []
    res_dirs = []
    classes = os.path.join(T, "aar-classes")
    for aar in sorted(os.listdir(os.path.join(T, "aars"))):
        if not aar.endswith(".aar"):
            continue
        name = aar[:-4]
        src = os.path.join(T, "aars", aar)
        out = os.path.join(T, "aar", name)
        stamp = os.path.join(out, ".done")
        if not os.path.exists(stamp) or os.path.getmtime(src) > os.path.getmtime(stamp):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(src) as z:
                z.extractall(out)
            jars = [os.path.join(out, "classes.jar")]
            libs = os.path.join(out, "libs")
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(classes)
            if os.path.isdir(os.path.join(out, "res")):
                rewrite_res(os.path.join(out, "res"), os.path.join(T, "aar-res", name))
            open(stamp, "w").close()
        manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        if os.path.isdir(os.path.join(T, "aar-res", name)):
            res_dirs.append(os.path.join(T, "aar-res", name))
    # target/classes starts each build with the libraries' classes alone, so that no class of an
    # earlier build stands in for a source that is left out now
    shutil.rmtree(os.path.join(T, "classes"), ignore_errors=True)
    shutil.copytree(classes, os.path.join(T, "classes"))
    return packages, res_dirs


def rewrite_res(src, dst):
    """Copies a library's res, rewritten mechanically for aapt v1 (API 29 framework)."""
    shutil.rmtree(dst, ignore_errors=True)
    macros = {}
    for folder in os.listdir(src):
        m = re.search(r"-v(\d+)(-|$)", folder)
        if m and int(m.group(1)) > 29:
            continue
        for f in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, f)
            if not f.endswith(".xml"):
                os.makedirs(os.path.join(dst, folder), exist_ok=True)
                shutil.copy(path, os.path.join(dst, folder, f))
                continue
            text = open(path, encoding="utf-8").read()
            for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[name] = value
            os.makedirs(os.path.join(dst, folder), exist_ok=True)
            open(os.path.join(dst, folder, f), "w", encoding="utf-8").write(text)
    for folder in os.listdir(dst) if os.path.isdir(dst) else []:
        for f in os.listdir(os.path.join(dst, folder)):
            if not f.endswith(".xml"):
                continue
            path = os.path.join(dst, folder, f)
            text = open(path, encoding="utf-8").read()
            text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", text)
            while "@macro/" in text:
                text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)
            text = re.sub(r"<id name=(\"[^\"]+\")\s*/>", r'<item type="id" name=\1/>', text)
            text = re.sub(r'<attr (?:format="[^"]*" )?(name="android:[^"]+")(?: format="[^"]*")?',
                          r"<attr \1", text)
            text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                          r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
            text = re.sub(r'<attr name="android:lStar"\s*/>', "", text)
            if folder.startswith("layout"):
                text = text.replace('"@id/', '"@+id/')
            open(path, "w", encoding="utf-8").write(text)


def newest(paths):
    t = 0
    for p in paths:
        if os.path.isfile(p):
            t = max(t, os.path.getmtime(p))
        for d, _, files in os.walk(p):
            for f in files:
                t = max(t, os.path.getmtime(os.path.join(d, f)))
    return t


def run_aapt(packages, res_dirs):
    apk = os.path.join(T, "resources.ap_")
    gen = os.path.join(T, "gen-r")
    inputs = [MANIFEST, "src/main/res", "src/main/assets", os.path.join(T, "aar-res"), __file__]
    if os.path.exists(apk) and os.path.getmtime(apk) > newest(inputs):
        return
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    extra = sorted(set(p for p in packages if p != APP_PACKAGE))
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-I", FRAMEWORK, "-J", gen, "-F", apk + ".tmp",
           "--extra-packages", ":".join(extra)]
    if os.path.isdir("src/main/res"):
        cmd += ["-S", "src/main/res"]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir("src/main/assets"):
        cmd += ["-A", "src/main/assets"]
    subprocess.run(cmd, check=True)
    for d, _, files in os.walk(gen):
        for f in files:
            path = os.path.join(d, f)
            text = open(path, encoding="utf-8").read()
            if "ColorStateListItem_lStar" in text and "ColorStateListItem_android_lStar" not in text:
                text = re.sub(r"(public static (?:final )?int ColorStateListItem_lStar\s*=\s*\w+;)",
                              r"\1\n    public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;",
                              text)
                open(path, "w", encoding="utf-8").write(text)
    os.replace(apk + ".tmp", apk)


def run_protoc():
    protos = [os.path.join("src/main/proto", f) for f in sorted(os.listdir("src/main/proto"))
              if f.endswith(".proto")] if os.path.isdir("src/main/proto") else []
    gen = os.path.join(T, "gen-proto")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    if protos:
        subprocess.run(["protoc", "-Isrc/main/proto", "--java_out=" + gen] + protos, check=True)


def sync_sources():
    excluded = set()
    if os.path.exists("buildtools/excluded.txt"):
        excluded = {l.strip() for l in open("buildtools/excluded.txt") if l.strip() and not l.startswith("#")}
    wanted = {}
    for base, skip in (("src/main/java", excluded), ("stubs/java", set()),
                       (os.path.join(T, "gen-r"), set()), (os.path.join(T, "gen-proto"), set())):
        for d, _, files in os.walk(base):
            for f in files:
                src = os.path.join(d, f)
                rel = os.path.relpath(src, base)
                if rel in skip or not (f.endswith(".kt") or f.endswith(".java")):
                    continue
                wanted[rel] = src
    out = os.path.join(T, "src-main")
    for d, _, files in os.walk(out):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), out)
            if rel not in wanted:
                os.remove(os.path.join(d, f))
    for rel, src in wanted.items():
        dst = os.path.join(out, rel)
        if os.path.exists(dst) and os.path.getmtime(dst) == os.path.getmtime(src) \
                and os.path.getsize(dst) == os.path.getsize(src):
            continue
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        shutil.copy2(src, dst)


def write_test_config():
    d = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % MANIFEST)
        f.write("android_resource_apk=%s\n" % os.path.join(T, "resources.ap_"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    packages, res_dirs = unpack_aars()
    run_aapt(packages, res_dirs)
    run_protoc()
    sync_sources()
    write_test_config()

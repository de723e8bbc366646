#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied,
links the app's and the libraries' resources with Debian's aapt, writes the app's R and each
library's R, and tells Robolectric where the linked resources are."""
import glob, os, re, shutil, subprocess, sys, zipfile

root = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
target = os.path.join(root, "target")
work = os.path.join(target, "android")
gen = os.path.join(target, "generated-sources", "r")
framework = "/usr/share/android-framework-res/framework-res.apk"
manifest = os.path.join(root, "src", "main", "AndroidManifest.xml")


def unpack_classes(jar, classes):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name.endswith("/") or re.match(r"META-INF/.*\.(SF|RSA|DSA|MF)$", name):
                continue
            dest = os.path.join(classes, name)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            with open(dest, "wb") as out:
                out.write(z.read(name))


def fix_res(src, dest):
    """Copies an AAR's res with the three changes aapt v1 needs."""
    for folder, _, files in os.walk(src):
        rel = os.path.relpath(folder, src)
        os.makedirs(os.path.join(dest, rel), exist_ok=True)
        for f in files:
            path, out = os.path.join(folder, f), os.path.join(dest, rel, f)
            if not f.endswith(".xml"):
                shutil.copyfile(path, out)
                continue
            text = open(path, encoding="utf-8").read()
            if os.path.basename(folder).startswith("values"):
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
            else:
                text = text.replace('"@id/', '"@+id/')
            open(out, "w", encoding="utf-8").write(text)


def package_of(manifest_path):
    return re.search(r'package="([^"]+)"', open(manifest_path, encoding="utf-8").read()).group(1)


def read_symbols(path):
    """R.txt lines: '<java type> <res type> <name> <value>'."""
    symbols = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(None, 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_library_r(package, library_symbols, merged):
    types = {}
    for (res_type, name), (java_type, _) in library_symbols.items():
        if (res_type, name) in merged:
            types.setdefault(res_type, []).append((java_type, name, merged[(res_type, name)][1]))
    lines = ["package %s;" % package, "", "public final class R {"]
    for res_type in sorted(types):
        lines.append("    public static final class %s {" % res_type)
        for java_type, name, value in sorted(types[res_type], key=lambda e: e[1]):
            if java_type == "int[]":
                value = "new int[] " + value
            lines.append("        public static %s %s = %s;" % (java_type, name, value))
        lines.append("    }")
    lines.append("}")
    dest = os.path.join(gen, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(dest), exist_ok=True)
    open(dest, "w", encoding="utf-8").write("\n".join(lines) + "\n")


def main():
    shutil.rmtree(work, ignore_errors=True)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    libraries = []
    for kind, classes in (("main", "classes"), ("test", "test-classes")):
        for aar in sorted(glob.glob(os.path.join(target, "aars", kind, "*.aar"))):
            out = os.path.join(work, "aar", os.path.basename(aar)[:-4])
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            for jar in glob.glob(os.path.join(out, "classes.jar")) + glob.glob(os.path.join(out, "libs", "*.jar")):
                unpack_classes(jar, os.path.join(target, classes))
            if kind == "main":
                libraries.append(out)

    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
               "-S", os.path.join(root, "src", "main", "res")]
    for library in libraries:
        if os.path.isdir(os.path.join(library, "res")) and os.listdir(os.path.join(library, "res")):
            fixed = os.path.join(work, "res", os.path.basename(library))
            fix_res(os.path.join(library, "res"), fixed)
            command += ["-S", fixed]
    assets = os.path.join(root, "src", "main", "assets")
    if os.path.isdir(assets):
        command += ["-A", assets]
    apk = os.path.join(work, "resources.ap_")
    command += ["-I", framework, "-J", gen, "--output-text-symbols", work, "-F", apk]
    subprocess.run(command, check=True)

    merged = read_symbols(os.path.join(work, "R.txt"))
    app = package_of(manifest)
    packages = {}
    for library in libraries:
        symbols = os.path.join(library, "R.txt")
        if os.path.isfile(symbols) and os.path.getsize(symbols) > 0:
            package = package_of(os.path.join(library, "AndroidManifest.xml"))
            if package != app:
                packages.setdefault(package, {}).update(read_symbols(symbols))
    for package, symbols in packages.items():
        write_library_r(package, symbols, merged)

    config = os.path.join(target, "test-classes", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    open(config, "w", encoding="utf-8").write(
        "android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n" % (apk, manifest, app))


main()

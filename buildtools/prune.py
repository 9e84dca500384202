#!/usr/bin/env python3
"""Keeps buildtools/excluded.txt, the first-commit sources that do not compile yet.

  python3 buildtools/prune.py           compile; add each src/main/java file with errors to the list; repeat until green
  python3 buildtools/prune.py --fresh   start again from an empty list (after fixes, to shrink it)
  python3 buildtools/prune.py --retry F take the files named in F (one path a line, as in shared/parts/*.txt)
                                        off the list first, then as above
  python3 buildtools/prune.py --count   print the compiled count only

Errors in stubs/ or generated sources are not excluded: they are printed and the script stops.
"""
import os, re, subprocess, sys

LIST = "buildtools/excluded.txt"
SRC = "src/main/java"
HEADER = "# First-commit sources left out of the build because they do not compile yet (made by buildtools/prune.py)\n"
ERROR = re.compile(r"^\[ERROR\] (?:file://)?(?P<path>/\S+?\.(?:kt|java))(?::\d+:\d+|:\[\d+,\d+\])")


def read_list():
    if not os.path.exists(LIST):
        return set()
    return {l.strip() for l in open(LIST) if l.strip() and not l.startswith("#")}


def write_list(names):
    with open(LIST, "w") as f:
        f.write(HEADER)
        for n in sorted(names):
            f.write(n + "\n")


def first_commit_sources():
    git = lambda *a: subprocess.run(("git",) + a, capture_output=True, text=True, check=True).stdout
    first = git("rev-list", "--max-parents=0", "HEAD").split()[-1]
    return {p[len(SRC) + 1:] for p in git("ls-tree", "-r", "--name-only", first, SRC).splitlines()
            if p.endswith((".kt", ".java"))}


def count():
    first = first_commit_sources()
    compiled = {n for n in first if os.path.exists(os.path.join(SRC, n))} - read_list()
    print("compiled: %d of %d first-commit source files" % (len(compiled), len(first)))


def main():
    if "--count" in sys.argv:
        count()
        return
    if "--fresh" in sys.argv:
        write_list(set())
    if "--retry" in sys.argv:
        retry = {l.strip()[len(SRC) + 1:] if l.strip().startswith(SRC + "/") else l.strip()
                 for l in open(sys.argv[sys.argv.index("--retry") + 1])}
        write_list(read_list() - retry)
    src_main = os.path.abspath("target/src-main") + "/"
    while True:
        proc = subprocess.run(["mvn", "-B", "-q", "compile"], capture_output=True, text=True)
        out = proc.stdout + proc.stderr
        if proc.returncode == 0:
            break
        bad, foreign = set(), []
        for line in out.splitlines():
            m = ERROR.match(line)
            if not m:
                continue
            path = m.group("path")
            rel = path[len(src_main):] if path.startswith(src_main) else None
            if rel and os.path.exists(os.path.join(SRC, rel)) and not os.path.exists(os.path.join("stubs/java", rel)):
                bad.add(rel)
            else:
                foreign.append(line)
        if foreign or not bad:
            print("\n".join(foreign) if foreign else out[-5000:])
            sys.exit(1)
        names = read_list() | bad
        write_list(names)
        print("excluded %d more, %d in all" % (len(bad), len(names)), flush=True)
    count()


if __name__ == "__main__":
    main()

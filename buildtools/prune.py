#!/usr/bin/env python3
"""Keeps buildtools/excluded.txt, the first-commit sources that do not compile yet.

  python3 buildtools/prune.py           compile; add each src/main/java file with errors to the list; repeat until green
  python3 buildtools/prune.py --fresh   start again from an empty list (after fixes, to shrink it)
  python3 buildtools/prune.py --retry F take the files named in F (one path a line, as in shared/parts/*.txt)
                                        and every file added since the first commit off the list first,
                                        then as above
  python3 buildtools/prune.py --count   print the compiled count only
  python3 buildtools/prune.py --errors  compile everything, the list aside, and write each file's own errors
                                        (none caused by a file left out) to target/errors.txt; the list stays

--fresh and --retry leave on the list the files that README.md's "Files that can't be made to compile" keeps
out (the first file path of each bullet), so that a second copy of a class doesn't come back beside the first.
Files that main's build compiles are excluded last: while any file with errors is one that main leaves out
(or one that --retry took off the list, or one that main lacks), only those are excluded in a pass, so that a file in the build is
not dropped for errors that a newcomer caused.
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


def kept_out():
    text = open("README.md").read().split("Files that can't be made to compile", 1)[-1].split("\n## ", 1)[0]
    firsts = (re.findall(r"`([^`]+)`", b)[:1] for b in text.split("\n- ")[1:])
    return {f[0] for f in firsts if f and os.path.isfile(os.path.join(SRC, f[0]))}


def git(*args):
    return subprocess.run(("git",) + args, capture_output=True, text=True, check=True).stdout


def first_commit():
    return git("rev-list", "--max-parents=0", "HEAD").split()[-1]


def first_commit_sources():
    return {p[len(SRC) + 1:] for p in git("ls-tree", "-r", "--name-only", first_commit(), SRC).splitlines()
            if p.endswith((".kt", ".java"))}


def moved_sources():
    rows = (l.split("\t") for l in git("diff", "-M", "--diff-filter=R", "--name-status", first_commit(), "HEAD", "--", SRC).splitlines())
    return {r[1][len(SRC) + 1:]: r[2][len(SRC) + 1:] for r in rows if len(r) == 3}


def count():
    first = first_commit_sources()
    moved = moved_sources()
    compiled = {n for n in first if os.path.exists(os.path.join(SRC, moved.get(n, n)))} - read_list()
    print("compiled: %d of %d first-commit source files" % (len(compiled), len(first)))


def main():
    if "--count" in sys.argv:
        count()
        return
    if "--errors" in sys.argv:
        kept = read_list()
        write_list(set())
        try:
            proc = subprocess.run(["mvn", "-B", "-q", "compile"], capture_output=True, text=True)
        finally:
            write_list(kept)
        src_main = os.path.abspath("target/src-main") + "/"
        found = [ERROR.match(l) for l in (proc.stdout + proc.stderr).splitlines()]
        lines = sorted({m.string[m.start("path"):].replace(src_main, "") for m in found if m})
        with open("target/errors.txt", "w") as f:
            f.write("\n".join(lines) + "\n")
        print("%d errors in %d files: target/errors.txt" % (len(lines), len({l.split(":")[0] for l in lines})))
        return
    retry_set = set()
    if "--fresh" in sys.argv:
        write_list(kept_out())
    if "--retry" in sys.argv:
        retry = {l.strip()[len(SRC) + 1:] if l.strip().startswith(SRC + "/") else l.strip()
                 for l in open(sys.argv[sys.argv.index("--retry") + 1])}
        retry_set = set(retry)
        write_list({n for n in read_list() - retry if n in first_commit_sources()} | kept_out())
    main_list = subprocess.run(["git", "show", "main:" + LIST], capture_output=True, text=True).stdout
    on_main = subprocess.run(["git", "ls-tree", "-r", "--name-only", "main", SRC], capture_output=True, text=True).stdout
    on_main = {p[len(SRC) + 1:] for p in on_main.splitlines()}
    newcomers = {l.strip() for l in main_list.splitlines() if l.strip() and not l.startswith("#")} | retry_set
    newcomers |= {os.path.relpath(os.path.join(d, f), SRC) for d, _, fs in os.walk(SRC) for f in fs} - on_main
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
        bad = (bad & newcomers) or bad
        names = read_list() | bad
        write_list(names)
        print("excluded %d more, %d in all" % (len(bad), len(names)), flush=True)
    count()


if __name__ == "__main__":
    main()

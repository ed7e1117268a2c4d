#!/usr/bin/env python3
"""Recomputes the list of source files still left out of the build.

Compiles every file under src/main/java and stubs/java with javac (the class path Maven resolves, plus
the unpacked AAR classes and the generated R), drops each file that has an error, and repeats until what
is left compiles cleanly; then writes that list into pom.xml between the <excludes> tags.
Run `mvn -q generate-sources` first.  With file or folder arguments it compiles every file and prints
only the errors of the files under them (a check while bringing files in); the pom is left as it is.
"""
import os, re, shutil, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
SOURCE_ROOTS = ['src/main/java', 'stubs/java']
GENERATED = 'target/generated-sources/r'

def classpath():
    out = 'target/classpath.txt'
    if not os.path.exists(out) or os.path.getmtime(out) < os.path.getmtime('pom.xml'):
        subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=' + out,
                        '-Dmdep.includeScope=compile'], check=True)
    return open(out).read().strip() + ':target/aar-classes'

def sources():
    files = []
    for root in SOURCE_ROOTS:
        for d, _, names in os.walk(root):
            files += [os.path.join(d, n) for n in names if n.endswith('.java')]
    return sorted(files)

def compile_errors(files, cp):
    gen = [os.path.join(d, n) for d, _, ns in os.walk(GENERATED) for n in ns if n.endswith('.java')]
    tmp = tempfile.mkdtemp(prefix='exclusions-', dir='target')
    with open(tmp + '/files.txt', 'w') as f:
        f.write('\n'.join(files + gen))
    r = subprocess.run(['javac', '--release', '8', '-proc:none', '-encoding', 'UTF-8', '-nowarn', '-Xmaxerrs', '100000', '-XDshould-stop.ifError=FLOW',
                        '-cp', cp, '-d', tmp, '@' + tmp + '/files.txt'],
                       capture_output=True, text=True)
    shutil.rmtree(tmp, ignore_errors=True)
    errs = {}
    for m in re.finditer(r'^(\S+\.java):(\d+): error: (.*)$', r.stdout + r.stderr, re.M):
        errs.setdefault(os.path.relpath(m.group(1)), []).append(m.group(2) + ': ' + m.group(3))
    return errs, r.stdout + r.stderr

def strip_root(path):
    # Maven reads $$ in the pom as an escaped $, so the $$ViewBinder files are written with a wildcard.
    for root in SOURCE_ROOTS:
        if path.startswith(root + '/'):
            return path[len(root) + 1:].replace('$$', '*')
    return path

def main():
    cp = classpath()
    excluded = set()
    pom = open('pom.xml').read()
    current = set(re.findall(r'<exclude>(.*?)</exclude>', pom))
    allfiles = sources()
    if len(sys.argv) > 1:
        # every file compiled together; the errors of the files under the given paths are printed
        wanted = [os.path.relpath(a) for a in sys.argv[1:]]
        errs, raw = compile_errors(allfiles, cp)
        for f in sorted(errs):
            if any(f == w or f.startswith(w.rstrip('/') + '/') for w in wanted):
                for e in errs[f]:
                    print(f'{f}:{e}')
        return
    while True:
        files = [f for f in allfiles if f not in excluded]
        errs, raw = compile_errors(files, cp)
        bad = {f for f in errs if f in files}
        if not bad:
            if errs or 'error' in raw.split('\n')[-2:]:
                print(raw[-3000:]); sys.exit(1)
            break
        excluded |= bad
        print(f'{len(excluded)} left out', file=sys.stderr)
    body = ''.join(f'\n            <exclude>{strip_root(f)}</exclude>' for f in sorted(excluded))
    pom = re.sub(r'<excludes>.*?</excludes>', '<excludes>' + body + '\n          </excludes>', pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
    print(f'{len(allfiles) - len(excluded)} of {len(allfiles)} files in the build; {len(excluded)} left out')

main()

#!/usr/bin/env python3
"""Usage: update-excludes.py WORKTREE
Compiles every .java of src/main/java + stubs/java + target/generated-sources/r (run `mvn -q generate-sources` first),
drops the files that fail (repeatedly, until the rest compiles) and rewrites pom.xml's compiler excludes
to exactly that failing set. Prints which files entered or left the compile set, and the errors of the
first round for files you name with --show PATH_SUBSTRING."""
import subprocess, re, os, sys, glob, tempfile
root = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 and not sys.argv[1].startswith('--') else '.')
show = [sys.argv[i + 1] for i, a in enumerate(sys.argv) if a == '--show']
cpfile = root + '/target/classpath.txt'
if not os.path.exists(cpfile):
    subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=' + cpfile], cwd=root, check=True)
cp = open(cpfile).read().strip() + ':' + ':'.join(glob.glob(root + '/target/aar/*/classes.jar'))
src = root + '/src/main/java'
def sources():
    fs = []
    for d in ['src/main/java', 'stubs/java', 'target/generated-sources/r']:
        for dp, dn, fn in os.walk(os.path.join(root, d)):
            fs += [os.path.join(dp, f) for f in fn if f.endswith('.java')]
    return fs
allf = sources()
excluded = set()
out = tempfile.mkdtemp()
first = None
for it in range(80):
    fs = [f for f in allf if f not in excluded]
    lst = out + '/srcs.txt'
    open(lst, 'w').write('\n'.join(fs))
    r = subprocess.run(['javac', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '-Xmaxerrs', '100000', '-d', out + '/cls', '-cp', cp, '@' + lst], capture_output=True, text=True)
    if first is None: first = r.stderr
    bad = set(m.group(1) for m in re.finditer(r'^(/\S+\.java):\d+: error', r.stderr, re.M))
    if not bad: break
    excluded |= bad
own = [f for f in excluded if not f.startswith(src + '/')]
if own:
    print('NOT COMPILING (outside src/main/java, cannot be excluded):')
    for f in own: print('  ', os.path.relpath(f, root))
    print(r.stderr[:5000] if r.stderr else '')
rel = sorted(os.path.relpath(f, src) for f in excluded if f.startswith(src + '/'))
p = open(root + '/pom.xml').read()
m = re.search(r'(          <excludes>\n)(.*?)(          </excludes>)', p, re.S)
old = set(re.findall(r'<exclude>(.*?)</exclude>', m.group(2)))
p = p[:m.start()] + m.group(1) + ''.join(f'            <exclude>{e}</exclude>\n' for e in rel) + m.group(3) + p[m.end():]
open(root + '/pom.xml', 'w').write(p)
for e in sorted(old - set(rel)): print('now compiles:', e)
for e in sorted(set(rel) - old): print('NOW EXCLUDED:', e)
print(f'{len(allf) - len(excluded)} files compile, {len(rel)} excluded')
# tests: compile src/test/java against what compiles; failing test files go to <testExcludes>
tests = []
for dp, dn, fn in os.walk(root + '/src/test/java'):
    tests += [os.path.join(dp, f) for f in fn if f.endswith('.java')]
tex = set()
subprocess.run(['javac', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '-d', out + '/main', '-cp', cp, '@' + lst], capture_output=True)
for it in range(40):
    ts = [f for f in tests if f not in tex]
    if not ts: break
    open(out + '/t.txt', 'w').write('\n'.join(ts))
    r2 = subprocess.run(['javac', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '-Xmaxerrs', '100000', '-d', out + '/tcls', '-cp', cp + ':' + out + '/main', '@' + out + '/t.txt'], capture_output=True, text=True)
    bad = set(m.group(1) for m in re.finditer(r'^(/\S+\.java):\d+: error', r2.stderr, re.M))
    if not bad: break
    tex |= bad
trel = sorted(os.path.relpath(f, root + '/src/test/java') for f in tex)
p = open(root + '/pom.xml').read()
block = '          <testExcludes>\n' + ''.join(f'            <testExclude>{e}</testExclude>\n' for e in trel) + '          </testExcludes>\n'
if '<testExcludes>' in p:
    p = re.sub(r'          <testExcludes>\n.*?          </testExcludes>\n', block, p, flags=re.S)
else:
    p = p.replace('          </excludes>\n', '          </excludes>\n' + block, 1)
open(root + '/pom.xml', 'w').write(p)
for e in trel: print('TEST EXCLUDED (needs main code that does not compile yet):', e)
for s in show:
    for block in re.split(r'\n(?=/)', first):
        if s in block.split(':')[0]: print(block)

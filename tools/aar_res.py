#!/usr/bin/env python3
"""Trims a copy of an AAR's res/ folder to what Debian's aapt (API 29, aapt v1) reads:
drops folders qualified above v29 and files with aapt2-only inline <aapt:attr>, drops android:lStar,
rewrites <id>/<font> value tags as <item type=...>, inlines aapt2 <macro> values, declares the ids that
layouts name as @id/, and keeps one copy of an attribute listed twice in a declare-styleable. Argument: the res/ copy to rewrite."""
import os, re, shutil, sys

root = sys.argv[1]
for d in os.listdir(root):
    m = re.search(r'-v(\d+)(-|$)', d)
    if m and int(m.group(1)) >= 30:
        shutil.rmtree(os.path.join(root, d))
macros, ids = {}, set()
files = [os.path.join(dp, f) for dp, _, fs in os.walk(root) for f in fs if f.endswith('.xml')]
for f in files:
    s = open(f, encoding='utf-8').read()
    for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', s):
        macros[name] = value.strip()
for f in files:
    s = open(f, encoding='utf-8').read()
    if 'aapt:attr' in s:
        if os.path.basename(os.path.dirname(f)).startswith('drawable'):
            open(f, 'w').write('<shape xmlns:android="http://schemas.android.com/apk/res/android"/>')
        else:
            os.remove(f)
        continue
    t = re.sub(r'\s*android:lStar="[^"]*"', '', s)
    t = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', t)
    t = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', t)
    t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
    t = re.sub(r'<id name="([^"]+)">([^<]*)</id>', r'<item type="id" name="\1">\2</item>', t)
    t = re.sub(r'<font name="([^"]+)">([^<]*)</font>', r'<item type="font" name="\1">\2</item>', t)
    t = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', t)
    t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
    t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
    for _ in range(3):
        t = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), '@null'), t)

    def dedupe(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr name="([^"]+)"', line)
            if a and a.group(1) in seen and line.strip().endswith('/>'):
                continue
            if a:
                seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)
    t = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, t, flags=re.S)
    ids.update(re.findall(r'"@id/([\w.]+)"', t))
    if t != s:
        open(f, 'w', encoding='utf-8').write(t)
os.makedirs(os.path.join(root, 'values'), exist_ok=True)
with open(os.path.join(root, 'values', 'aar_ref_ids.xml'), 'w') as out:
    out.write('<resources>\n%s</resources>\n' % ''.join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)))

#!/usr/bin/env python3
"""Writes each AAR's R class, as the Android build does: the names in the AAR's R.txt, with the
ids that aapt gave them in the app's whole resource table (the app's R.txt).
Arguments: the app's R.txt, the output source folder, then pairs of AAR R.txt and package."""
import os, sys

table = {}
for line in open(sys.argv[1]):
    kind, typ, name, value = line.rstrip('\n').split(' ', 3)
    table[(typ, name)] = (kind, value)
out = sys.argv[2]
args = sys.argv[3:]
for rtxt, pkg in zip(args[0::2], args[1::2]):
    types = {}
    for line in open(rtxt):
        parts = line.split(' ', 3)
        if len(parts) < 4:
            continue
        if (parts[1], parts[2]) not in table and parts[2].endswith('_android_lStar'):
            # android:lStar is newer than the framework aapt builds against; the app's own lStar
            # attribute stands in its place.
            table[(parts[1], parts[2])] = table.get((parts[1], parts[2][:-len('_android_lStar')] + '_lStar'))
        if table.get((parts[1], parts[2])) is None:
            continue
        kind, value = table[(parts[1], parts[2])]
        types.setdefault(parts[1], []).append((kind, parts[2], value))
    d = os.path.join(out, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % pkg)
        for typ, entries in sorted(types.items()):
            f.write('  public static final class %s {\n' % typ)
            for kind, name, value in entries:
                f.write('    public static final %s %s = %s;\n' % (kind, name, value if kind == 'int' else 'new int[]' + value))
            f.write('  }\n')
        f.write('}\n')

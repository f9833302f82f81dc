#!/usr/bin/env python3
"""Writes src/main/res/values/ids.xml and public.xml so that aapt gives every resource under
src/main/res the id that R.java already holds for it (R.java is the R that compiles).
Run after adding or removing a resource: python3 .ci/pin-resources.py"""
import os, re, sys

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
res = os.path.join(top, 'src/main/res')
rjava = open(os.path.join(top, 'src/main/java/com/norvarex/consumer/R.java'), encoding='utf-8').read()

ids = {}
for block in re.finditer(r'static final class (\w+) \{(.*?)\n    \}', rjava, re.S):
    if block.group(1) == 'styleable':
        continue
    for name, value in re.findall(r'int\s+(\w+)\s*=\s*(\w+);', block.group(2)):
        ids[(block.group(1), name)] = int(value, 0)

defined, layout_ids = set(), set()
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style',
              'array': 'array', 'string-array': 'array', 'integer-array': 'array', 'attr': 'attr',
              'drawable': 'drawable'}
for folder in sorted(os.listdir(res)):
    kind = folder.split('-')[0]
    for f in sorted(os.listdir(os.path.join(res, folder))):
        path = os.path.join(res, folder, f)
        text = open(path, encoding='utf-8', errors='replace').read() if f.endswith('.xml') else ''
        layout_ids.update(re.findall(r'@\+id/(\w+)', text))
        if kind != 'values':
            defined.add((kind, f.split('.')[0]))
        elif f not in ('public.xml', 'ids.xml'):
            for tag, name in re.findall(r'<([\w-]+)\s+name="(\w+)"', text):
                if tag in VALUE_TAGS:
                    defined.add((VALUE_TAGS[tag], name))
            defined.update(('id', n) for n in re.findall(r'<item\s+type="id"\s+name="(\w+)"', text))
defined.update(('id', n) for n in layout_ids)

missing = sorted(d for d in defined if d not in ids and d[0] != 'attr')
if missing:
    sys.exit('not in R.java: ' + ', '.join('%s/%s' % m for m in missing))
with open(os.path.join(res, 'values/ids.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind, name in sorted(d for d in defined if d[0] == 'id'):
        out.write('    <item type="id" name="%s"/>\n' % name)
    out.write('</resources>\n')
with open(os.path.join(res, 'values/public.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind, name in sorted(d for d in defined if d in ids):
        out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, ids[(kind, name)]))
    out.write('</resources>\n')
print('%d resources pinned' % len([d for d in defined if d in ids]))

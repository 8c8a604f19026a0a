#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: each resource that src/main/res defines, pinned to its id in R.java.
The build runs it before aapt, so R.java stays the R class and its ids keep their values."""
import os, re, glob
from xml.etree import ElementTree

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, "src/main/res")
r_ids, kind = {}, None
for line in open(os.path.join(ROOT, "src/main/java/com/ss/banmen/R.java"), encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
    m = re.match(r"\s*public static final int (\w+)=(0x[0-9a-f]+);", line)
    if m and kind != "styleable":
        r_ids[(kind, m.group(1))] = m.group(2)

defined = set()
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "attr": "attr",
              "string-array": "array", "array": "array", "integer-array": "array", "integer": "integer", "bool": "bool"}
for folder in sorted(os.listdir(RES)) if os.path.isdir(RES) else []:
    kind = folder.split("-")[0]
    for path in sorted(glob.glob(os.path.join(RES, folder, "*"))):
        name = os.path.basename(path).split(".")[0]
        if kind != "values":
            defined.add((kind, name))
            continue
        if name == "public":
            continue
        for element in ElementTree.parse(path).getroot().iter():
            tag, res_name = element.tag, element.get("name")
            if tag == "item" and element.get("type"):
                defined.add((element.get("type"), res_name))
            elif tag in VALUE_TAGS and res_name and not res_name.startswith("android:"):
                defined.add((VALUE_TAGS[tag], res_name.replace(".", "_")))

lines = ['<?xml version="1.0" encoding="utf-8"?>', "<!-- Made by .ci/public.py from R.java at each build. -->", "<resources>"]
for (kind, name), value in sorted(r_ids.items(), key=lambda e: e[1]):
    if (kind, name) in defined:
        lines.append('    <public type="%s" name="%s" id="%s"/>' % (kind, name, value))
lines.append("</resources>\n")
os.makedirs(os.path.join(RES, "values"), exist_ok=True)
target = os.path.join(RES, "values/public.xml")
with open(os.path.join(ROOT, "src/main/.public.%d" % os.getpid()), "w", encoding="utf-8") as out:
    out.write("\n".join(lines))
os.replace(os.path.join(ROOT, "src/main/.public.%d" % os.getpid()), target)

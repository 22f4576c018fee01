#!/usr/bin/env python3
"""Copies a Kotlin compiler plugin jar built for kotlin-compiler-embeddable so that the
kotlin-maven-plugin (which runs the unshaded kotlin-compiler) can load it: every class
file's constant pool and every text entry has org.jetbrains.kotlin.com.intellij put back
to com.intellij.  Usage: relocate-plugin.py IN.jar OUT.jar"""
import struct, sys, zipfile

OLD, NEW = b"org/jetbrains/kotlin/com/intellij", b"com/intellij"
OLD_DOT, NEW_DOT = OLD.replace(b"/", b"."), NEW.replace(b"/", b".")
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}

def fix(text):
    return text.replace(OLD, NEW).replace(OLD_DOT, NEW_DOT)

def relocate_class(data):
    count = struct.unpack(">H", data[8:10])[0]
    out, pos, i = [data[:10]], 10, 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            text = fix(data[pos + 3:pos + 3 + length])
            out.append(bytes([1]) + struct.pack(">H", len(text)) + text)
            pos += 3 + length
        else:
            size = SIZES[tag]
            out.append(data[pos:pos + 1 + size])
            pos += 1 + size
            if tag in (5, 6):
                i += 1
        i += 1
    out.append(data[pos:])
    return b"".join(out)

with zipfile.ZipFile(sys.argv[1]) as src, zipfile.ZipFile(sys.argv[2], "w", zipfile.ZIP_DEFLATED) as dst:
    for item in src.infolist():
        data = src.read(item.filename)
        if item.filename.endswith(".class"):
            data = relocate_class(data)
        elif not item.is_dir():
            data = fix(data)
        dst.writestr(item.filename, data)

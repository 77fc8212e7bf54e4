#!/usr/bin/env bash
# Builds the native stand-ins in stubs/native into the folder given (java.library.path in tests and the start).
set -e
out="$1"; here="$(cd "$(dirname "$0")" && pwd)"
jdk="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
mkdir -p "$out"
for src in "$here"/*.c; do
  name="$(basename "$src" .c)"
  if [ ! -f "$out/lib$name.so" ] || [ "$src" -nt "$out/lib$name.so" ]; then
    gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/lib$name.so" "$src"
  fi
done

#!/usr/bin/env bash
# Stand-in for the game's file server (see README): builds the stand-in game into
# <folder>/minecraft.jar, lists every file of the folder in <folder>/instance.json, and serves the
# folder on 127.0.0.1 with Python's http.server.
# usage: stubs/serve.sh [port] [folder]
set -euo pipefail
port=${1:-8000}
folder=$(realpath "${2:-target/server}")
here=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$folder"
classes=$(mktemp -d)
javac -d "$classes" "$here/game/net/minecraft/launchwrapper/Launch.java"
jar --create --file "$folder/minecraft.jar" -C "$classes" .
rm -rf "$classes"
cd "$folder"
{
  echo "["
  find . -type f ! -name instance.json | sed 's|^\./||' | sort | while read -r f; do
    printf '%s{"path": "%s", "size": %s, "sha1": "%s"}' "${sep:-}" "$f" "$(stat -c %s "$f")" "$(sha1sum "$f" | cut -d' ' -f1)"
    sep=$',\n'
  done
  echo; echo "]"
} > instance.json
echo "Serving $folder: -Devratro.instance=http://127.0.0.1:$port/instance.json"
exec python3 -m http.server "$port" --bind 127.0.0.1

# awk -v out=DIR -f public-from-r.awk DOTTED_NAMES R.java
# Writes DIR/values/public.xml pinning every int field of a hand-written R.java (except styleable)
# to its value, and DIR/values/ids.xml declaring each id (aapt only pins ids declared in values).
# DOTTED_NAMES: resource names that contain '.', one a line (R field names have '_' for '.').
FNR == NR { n = $0; gsub(/\./, "_", n); real[n] = $0; next }
{ gsub(/[{};]/, "\n"); m = split($0, st, "\n")
  for (i = 1; i <= m; i++) {
    s = st[i]
    if (s ~ /class [A-Za-z_]+[ \t]*$/) { sub(/.*class /, "", s); sub(/[ \t]*$/, "", s); type = s; continue }
    if (type == "" || type == "styleable" || s !~ /int[ \t]+[A-Za-z0-9_]+[ \t]*=/) continue
    name = s; sub(/.*[ \t]int[ \t]+/, "", name); sub(/[ \t]*=.*/, "", name)
    v = s; sub(/.*=[ \t]*/, "", v); sub(/[ \t]*$/, "", v)
    id = (v ~ /^0[xX]/) ? tolower(v) : sprintf("0x%08x", v)
    if (name in real) name = real[name]
    pub = pub sprintf("  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, name, id)
    if (type == "id") ids = ids sprintf("  <item type=\"id\" name=\"%s\"/>\n", name)
  }
}
END {
  system("mkdir -p " out "/values")
  printf "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n%s</resources>\n", pub > (out "/values/public.xml")
  printf "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n%s</resources>\n", ids > (out "/values/ids.xml")
}

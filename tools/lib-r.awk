# awk -v pkg=PACKAGE -f lib-r.awk APP_R.txt LIB_R.txt > R.java
# Writes a library's R class holding only the symbols in the library's own R.txt, with the
# values the app's aapt run gave them (like the Android Gradle plugin does for AARs).
FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
{
  k = $2 " " $3
  if (!(k in val)) { missing++; next }   # symbol of a newer dependency the library never reads
  if (k in done) next; done[k] = 1
  if (!($2 in seen)) { seen[$2] = 1; order[++n] = $2 }
  body[$2] = body[$2] sprintf("    public static final %s %s = %s;\n", $1, $3, val[k])
}
END {
  if (missing) print "lib-r.awk: " pkg ": " missing " symbol(s) of its R.txt not in the app's table, left out" > "/dev/stderr"
  print "package " pkg ";\n\npublic final class R {"
  for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
  print "}"
}

#!/bin/bash
# (Re)creates database $1 (default gess) on the MariaDB of db/start.sh and loads db/*.sql in the fixed order.
# Files use DELIMITER for procedures; they are read by the mariadb client in sql_mode=ORACLE.
set -euo pipefail
DB=${1:-gess}
DIR=$(cd "$(dirname "$0")" && pwd)
M=(mariadb --protocol=tcp -h127.0.0.1 -P3306 -ugess -pgess --default-character-set=utf8mb4)
"${M[@]}" -e "DROP DATABASE IF EXISTS \`$DB\`; CREATE DATABASE \`$DB\` CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci"
for part in core system account fund stor trade liqu query report gesas monitor sms; do
  f="$DIR/$part.sql"
  [ -f "$f" ] || continue
  "${M[@]}" --init-command="SET sql_mode=ORACLE" "$DB" < "$f" || { echo "load.sh: $part.sql failed" >&2; exit 1; }
done
echo "database $DB loaded"

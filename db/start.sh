#!/bin/bash
# Starts the database stand-in: MariaDB (Debian package mariadb-server) on 127.0.0.1:3306 in sql_mode=ORACLE,
# with its own data folder, and the user of config/gess.cfg (gess/gess). Does nothing when it already runs.
set -euo pipefail
DATA=${GESS_DB_DIR:-/tmp/gess-mariadb}
SOCK=$DATA/mysqld.sock
if ! command -v mariadbd >/dev/null 2>&1; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq && apt-get install -y -qq mariadb-server mariadb-client >/dev/null
  service mariadb stop >/dev/null 2>&1 || true
fi
if mariadb-admin --protocol=tcp -h127.0.0.1 -P3306 -ugess -pgess ping >/dev/null 2>&1; then
  exit 0
fi
mkdir -p "$DATA"
if [ ! -d "$DATA/db/mysql" ]; then
  mariadb-install-db --no-defaults --user=root --datadir="$DATA/db" --auth-root-authentication-method=socket \
    --lower-case-table-names=1 >"$DATA/install.log" 2>&1
fi
setsid nohup mariadbd --no-defaults --user=root --datadir="$DATA/db" --socket="$SOCK" --pid-file="$DATA/mariadbd.pid" \
  --bind-address=127.0.0.1 --port=3306 --sql-mode=ORACLE --transaction-isolation=READ-COMMITTED --lower-case-table-names=1 \
  --character-set-server=utf8mb4 --collation-server=utf8mb4_general_ci --max-connections=500 \
  --log-error="$DATA/error.log" >/dev/null 2>&1 &
for i in $(seq 1 60); do
  mariadb-admin --socket="$SOCK" -uroot ping >/dev/null 2>&1 && break
  sleep 0.5
done
mariadb --socket="$SOCK" -uroot <<'SQL'
CREATE USER IF NOT EXISTS 'gess'@'127.0.0.1' IDENTIFIED BY 'gess';
CREATE USER IF NOT EXISTS 'gess'@'localhost' IDENTIFIED BY 'gess';
GRANT ALL PRIVILEGES ON *.* TO 'gess'@'127.0.0.1' WITH GRANT OPTION;
GRANT ALL PRIVILEGES ON *.* TO 'gess'@'localhost' WITH GRANT OPTION;
SET GLOBAL log_bin_trust_function_creators = 1;
SQL
echo "MariaDB runs on 127.0.0.1:3306 (data in $DATA)"

<?php
// Stand-in for the site's database: one SQLite table with a row per member, made on first use.
$database = new PDO('sqlite:' . __DIR__ . '/../../alarm-clock.sqlite');
$database->setAttribute(PDO::ATTR_ERRMODE, PDO::ERRMODE_EXCEPTION);
$database->exec('CREATE TABLE IF NOT EXISTS alarm_clock (id TEXT, pw TEXT, brightness TEXT, color TEXT,'
	. ' alarm_hour TEXT, alarm_minute TEXT, display_type TEXT, PRIMARY KEY (id, pw))');

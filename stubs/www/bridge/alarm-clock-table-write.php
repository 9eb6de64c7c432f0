<?php
// Stand-in for the site's PHP bridge: replaces the member's row with the five settings in data[].
require __DIR__ . '/database.php';
$statement = $database->prepare('REPLACE INTO alarm_clock VALUES (?, ?, ?, ?, ?, ?, ?)');
$statement->execute(array_merge([$_POST['id'], $_POST['pw']], $_POST['data']));

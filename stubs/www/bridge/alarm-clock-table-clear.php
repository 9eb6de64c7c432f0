<?php
// Stand-in for the site's PHP bridge: deletes the member's saved settings.
require __DIR__ . '/database.php';
$statement = $database->prepare('DELETE FROM alarm_clock WHERE id = ? AND pw = ?');
$statement->execute([$_POST['id'], $_POST['pw']]);

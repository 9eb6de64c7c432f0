<?php
// Stand-in for the site's PHP bridge: answers the member's five settings, one a line, or nothing.
require __DIR__ . '/database.php';
$statement = $database->prepare('SELECT brightness, color, alarm_hour, alarm_minute, display_type'
	. ' FROM alarm_clock WHERE id = ? AND pw = ?');
$statement->execute([$_POST['id'], $_POST['pw']]);
$row = $statement->fetch(PDO::FETCH_NUM);
if ($row) {
	echo implode("\n", $row);
}

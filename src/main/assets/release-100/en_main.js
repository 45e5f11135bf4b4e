// Idle Fantasy game code (en), bundled version 100
window.gameVersion = "100";

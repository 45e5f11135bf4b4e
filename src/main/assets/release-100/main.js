// Idle Fantasy game code (cn), bundled version 100
window.gameVersion = "100";

// Idle Fantasy shared library, unchanged between code versions
window.gameLib = { ready: true };

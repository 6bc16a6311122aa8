package io.github.zenvilor.bicycle_computer.settings

/**
 * Kilograms per pound, e.g. 150 lb × TO_KG ≈ 68.04 kg.
 */
const val TO_KG = 0.45359237
const val TO_POUNDS = 2.20462262

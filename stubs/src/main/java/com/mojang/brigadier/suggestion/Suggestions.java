package com.mojang.brigadier.suggestion;

import java.util.List;

/** Brigadier replacement: the suggested words. */
public record Suggestions(List<String> getList) {}

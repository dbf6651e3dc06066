// Stand-in for DataFixerUpper's MapCodec, for running this mod outside the game; not DataFixerUpper's code.
// The mod only names it as a type (a block's CODEC); nothing encodes or decodes with it here.
package com.mojang.serialization;

public class MapCodec<A> {
}

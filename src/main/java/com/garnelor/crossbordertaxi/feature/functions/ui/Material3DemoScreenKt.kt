/*
 * Builds a set of composable lambda objects for the Material 3 demo screen once, when the file's
 * top-level properties are initialized, and then exposes each one through an internal alias. Each
 * private value calls composableLambdaInstance with an integer key and tracked set to false. Its
 * block's parameters say which slot it fits: a LazyItemScope, RowScope, ColumnScope, BoxScope or
 * FlowRowScope receiver, or no receiver, followed by the Composer and the Int changed mask. The
 * call returns a ComposableLambda, so each value is cast to a plain generic Function2 or Function3
 * type, and UNCHECKED_CAST is suppressed because that cast cannot be checked at run time.
 */
@file:Suppress("UNCHECKED_CAST")

package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambda instances of the Material 3 demo screen, each created once under its Compose group key.

private val `lambda-1105684595`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
    -1105684595,
    false
) { _: LazyItemScope, _: Composer, _: Int ->
} as Function3<LazyItemScope, Composer, Int, Unit>

/**
 * Function2 values take no scope receiver, only the Composer and the Int changed mask. They fit
 * any parameter declared as a composable function with no receiver. This one uses key -1154821771.
 */
private val `lambda-1154821771`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    -1154821771,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

/**
 * The first argument is the group key the runtime uses when it invokes this lambda. Changing it
 * makes the content count as a new group, so anything remembered beneath it is dropped. The key
 * here is -1164592332.
 */
private val `lambda-1164592332`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    -1164592332,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

/**
 * The second argument, false, creates the instance untracked, so it does not record the recompose
 * scopes that invoke it. The block is fixed once at initialization, so there is never an update
 * for callers to be invalidated by.
 */
private val `lambda-1174362893`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    -1174362893,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

/**
 * Function3 values with a LazyItemScope receiver match the content of an item inside a lazy list
 * or grid builder. The receiver comes first, before the Composer and the mask, in the same order
 * the block declares them.
 */
private val `lambda-124933813`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
    -124933813,
    false
) { _: LazyItemScope, _: Composer, _: Int ->
} as Function3<LazyItemScope, Composer, Int, Unit>

/**
 * This is created once at file initialization and then shared, so every recomposition that passes
 * it gets the identical reference, and a callee comparing its parameters sees no change. Its key
 * is -1302129368.
 */
private val `lambda-1302129368`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    -1302129368,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

/**
 * A ColumnScope receiver lets the body use column-only modifiers such as weight or horizontal
 * alignment. The value fits any parameter of type ColumnScope content. Its key is -1394979625.
 */
private val `lambda-1394979625`: Function3<ColumnScope, Composer, Int, Unit> = composableLambdaInstance(
    -1394979625,
    false
) { _: ColumnScope, _: Composer, _: Int ->
} as Function3<ColumnScope, Composer, Int, Unit>

/**
 * The key is the literal integer argument, not the name. Here the name and the key share the
 * digits 1415812136, and the key is negative.
 */
private val `lambda-1415812136`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    -1415812136,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

/**
 * A second LazyItemScope value, under key -1419502135. Every key in this file is distinct, so no
 * two lambdas share a group identity.
 */
private val `lambda-1419502135`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
    -1419502135,
    false
) { _: LazyItemScope, _: Composer, _: Int ->
} as Function3<LazyItemScope, Composer, Int, Unit>

/**
 * A RowScope receiver matches slots that lay children out horizontally, such as the content of a
 * Row. This one is under key -1432325264.
 */
private val `lambda-1432325264`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
    -1432325264,
    false
) { _: RowScope, _: Composer, _: Int ->
} as Function3<RowScope, Composer, Int, Unit>

/**
 * A RowScope value under key -1481430906, cast from ComposableLambda to Function3 so callers can
 * pass it where a plain typed lambda is expected.
 */
private val `lambda-1481430906`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
    -1481430906,
    false
) { _: RowScope, _: Composer, _: Int ->
} as Function3<RowScope, Composer, Int, Unit>

/**
 * A RowScope value under key -1536908797, whose order of parameters is the same as its siblings:
 * scope, Composer, then mask.
 */
private val `lambda-1536908797`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
    -1536908797,
    false
) { _: RowScope, _: Composer, _: Int ->
} as Function3<RowScope, Composer, Int, Unit>

/**
 * A ColumnScope value under key -1628229769.
 */
private val `lambda-1628229769`: Function3<ColumnScope, Composer, Int, Unit> = composableLambdaInstance(
    -1628229769,
    false
) { _: ColumnScope, _: Composer, _: Int ->
} as Function3<ColumnScope, Composer, Int, Unit>

/**
 * A RowScope value under key -1631591296.
 */
private val `lambda-1631591296`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
    -1631591296,
    false
) { _: RowScope, _: Composer, _: Int ->
} as Function3<RowScope, Composer, Int, Unit>

/**
 * A Function2 value under key -1632884745 that is read through composableLambda1632884745 further
 * down.
 */
private val `lambda-1632884745`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    -1632884745,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

private val `lambda-1705373304`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    -1705373304,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

/**
 * A LazyItemScope value under key -1782042070.
 */
private val `lambda-1782042070`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
    -1782042070,
    false
) { _: LazyItemScope, _: Composer, _: Int ->
} as Function3<LazyItemScope, Composer, Int, Unit>

private val `lambda-1789632221`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    -1789632221,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

private val `lambda-1805772859`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    -1805772859,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

private val `lambda-1824980632`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    -1824980632,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

/**
 * A LazyItemScope value under key -1906542777.
 */
private val `lambda-1906542777`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
    -1906542777,
    false
) { _: LazyItemScope, _: Composer, _: Int ->
} as Function3<LazyItemScope, Composer, Int, Unit>

private val `lambda-2085092882`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    -2085092882,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

private val `lambda-2095859610`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
    -2095859610,
    false
) { _: LazyItemScope, _: Composer, _: Int ->
} as Function3<LazyItemScope, Composer, Int, Unit>

private val `lambda-2128705755`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    -2128705755,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

/**
 * A Function2 value under key -313218266; its name has fewer digits than most, and the key matches
 * it, with a minus sign.
 */
private val `lambda-313218266`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    -313218266,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

/**
 * The shortest key in the file, -4110820. Keys need not share a length, only be distinct.
 */
private val `lambda-4110820`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    -4110820,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

/**
 * Here the name reads `lambda-420192709`, but the key passed is positive 420192709. Always go by
 * the argument, not the hyphen in the name.
 */
private val `lambda-420192709`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
    420192709,
    false
) { _: LazyItemScope, _: Composer, _: Int ->
} as Function3<LazyItemScope, Composer, Int, Unit>

private val `lambda-438751353`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
    -438751353,
    false
) { _: LazyItemScope, _: Composer, _: Int ->
} as Function3<LazyItemScope, Composer, Int, Unit>

/**
 * A FlowRowScope receiver matches the content of a flow row, whose children wrap onto new lines
 * when a line fills. The key is positive 500506496.
 */
private val `lambda-500506496`: Function3<FlowRowScope, Composer, Int, Unit> = composableLambdaInstance(
    500506496,
    false
) { _: FlowRowScope, _: Composer, _: Int ->
} as Function3<FlowRowScope, Composer, Int, Unit>

private val `lambda-532124517`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
    -532124517,
    false
) { _: RowScope, _: Composer, _: Int ->
} as Function3<RowScope, Composer, Int, Unit>

private val `lambda-538629079`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
    -538629079,
    false
) { _: RowScope, _: Composer, _: Int ->
} as Function3<RowScope, Composer, Int, Unit>

/**
 * The key is positive 541999429 despite the hyphen in the name.
 */
private val `lambda-541999429`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
    541999429,
    false
) { _: LazyItemScope, _: Composer, _: Int ->
} as Function3<LazyItemScope, Composer, Int, Unit>

/**
 * The key is positive 551423662.
 */
private val `lambda-551423662`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
    551423662,
    false
) { _: LazyItemScope, _: Composer, _: Int ->
} as Function3<LazyItemScope, Composer, Int, Unit>

private val `lambda-612814289`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    -612814289,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

private val `lambda-616095794`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    -616095794,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

/**
 * The second FlowRowScope value, under key -622702519. The only other is under positive key
 * 500506496.
 */
private val `lambda-622702519`: Function3<FlowRowScope, Composer, Int, Unit> = composableLambdaInstance(
    -622702519,
    false
) { _: FlowRowScope, _: Composer, _: Int ->
} as Function3<FlowRowScope, Composer, Int, Unit>

private val `lambda-638137050`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    -638137050,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

/**
 * A RowScope value under positive key 646125244.
 */
private val `lambda-646125244`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
    646125244,
    false
) { _: RowScope, _: Composer, _: Int ->
} as Function3<RowScope, Composer, Int, Unit>

private val `lambda-687845701`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
    -687845701,
    false
) { _: RowScope, _: Composer, _: Int ->
} as Function3<RowScope, Composer, Int, Unit>

/**
 * A Function2 value under positive key 694558470.
 */
private val `lambda-694558470`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    694558470,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

private val `lambda-743144660`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
    -743144660,
    false
) { _: LazyItemScope, _: Composer, _: Int ->
} as Function3<LazyItemScope, Composer, Int, Unit>

/**
 * A BoxScope receiver gives the body the align and matchParentSize modifiers of a Box, which
 * stacks its children. The key is -750249290.
 */
private val `lambda-750249290`: Function3<BoxScope, Composer, Int, Unit> = composableLambdaInstance(
    -750249290,
    false
) { _: BoxScope, _: Composer, _: Int ->
} as Function3<BoxScope, Composer, Int, Unit>

/**
 * A BoxScope value under key -751365555. It is close to the one above, but distinct as a key.
 */
private val `lambda-751365555`: Function3<BoxScope, Composer, Int, Unit> = composableLambdaInstance(
    -751365555,
    false
) { _: BoxScope, _: Composer, _: Int ->
} as Function3<BoxScope, Composer, Int, Unit>

private val `lambda-792763854`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    -792763854,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

private val `lambda-793879442`: Function3<ColumnScope, Composer, Int, Unit> = composableLambdaInstance(
    -793879442,
    false
) { _: ColumnScope, _: Composer, _: Int ->
} as Function3<ColumnScope, Composer, Int, Unit>

private val `lambda-801291288`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
    -801291288,
    false
) { _: LazyItemScope, _: Composer, _: Int ->
} as Function3<LazyItemScope, Composer, Int, Unit>

private val `lambda-819271881`: Function3<ColumnScope, Composer, Int, Unit> = composableLambdaInstance(
    -819271881,
    false
) { _: ColumnScope, _: Composer, _: Int ->
} as Function3<ColumnScope, Composer, Int, Unit>

/**
 * A LazyItemScope value under positive key 855816969.
 */
private val `lambda-855816969`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
    855816969,
    false
) { _: LazyItemScope, _: Composer, _: Int ->
} as Function3<LazyItemScope, Composer, Int, Unit>

/**
 * A Function2 value under positive key 859464304.
 */
private val `lambda-859464304`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    859464304,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

private val `lambda-894712543`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    -894712543,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

private val `lambda-906649907`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
    -906649907,
    false
) { _: RowScope, _: Composer, _: Int ->
} as Function3<RowScope, Composer, Int, Unit>

/**
 * A BoxScope value under key -922757417.
 */
private val `lambda-922757417`: Function3<BoxScope, Composer, Int, Unit> = composableLambdaInstance(
    -922757417,
    false
) { _: BoxScope, _: Composer, _: Int ->
} as Function3<BoxScope, Composer, Int, Unit>

/**
 * A BoxScope value under positive key 935650645.
 */
private val `lambda-935650645`: Function3<BoxScope, Composer, Int, Unit> = composableLambdaInstance(
    935650645,
    false
) { _: BoxScope, _: Composer, _: Int ->
} as Function3<BoxScope, Composer, Int, Unit>

/**
 * A Function2 value under positive key 957459743.
 */
private val `lambda-957459743`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    957459743,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

private val `lambda-997076528`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
    -997076528,
    false
) { _: RowScope, _: Composer, _: Int ->
} as Function3<RowScope, Composer, Int, Unit>

private val `lambda-99415184`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
    -99415184,
    false
) { _: LazyItemScope, _: Composer, _: Int ->
} as Function3<LazyItemScope, Composer, Int, Unit>

/**
 * From here down every key is positive, though the names keep the hyphen. This one is 1014766370.
 */
private val `lambda-1014766370`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    1014766370,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

/**
 * A RowScope value under key 1162993721.
 */
private val `lambda-1162993721`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
    1162993721,
    false
) { _: RowScope, _: Composer, _: Int ->
} as Function3<RowScope, Composer, Int, Unit>

private val `lambda-1177350439`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    1177350439,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

/**
 * A LazyItemScope value under key 1218356904.
 */
private val `lambda-1218356904`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
    1218356904,
    false
) { _: LazyItemScope, _: Composer, _: Int ->
} as Function3<LazyItemScope, Composer, Int, Unit>

/**
 * A ColumnScope value under key 1365508156.
 */
private val `lambda-1365508156`: Function3<ColumnScope, Composer, Int, Unit> = composableLambdaInstance(
    1365508156,
    false
) { _: ColumnScope, _: Composer, _: Int ->
} as Function3<ColumnScope, Composer, Int, Unit>

private val `lambda-1469008007`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    1469008007,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

private val `lambda-1470549257`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
    1470549257,
    false
) { _: RowScope, _: Composer, _: Int ->
} as Function3<RowScope, Composer, Int, Unit>

private val `lambda-1502269223`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    1502269223,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

private val `lambda-1504550261`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    1504550261,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

private val `lambda-1522750211`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
    1522750211,
    false
) { _: LazyItemScope, _: Composer, _: Int ->
} as Function3<LazyItemScope, Composer, Int, Unit>

private val `lambda-1532174444`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
    1532174444,
    false
) { _: LazyItemScope, _: Composer, _: Int ->
} as Function3<LazyItemScope, Composer, Int, Unit>

private val `lambda-1601331752`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    1601331752,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

/**
 * A BoxScope value under key 1686309944.
 */
private val `lambda-1686309944`: Function3<BoxScope, Composer, Int, Unit> = composableLambdaInstance(
    1686309944,
    false
) { _: BoxScope, _: Composer, _: Int ->
} as Function3<BoxScope, Composer, Int, Unit>

private val `lambda-1701481159`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    1701481159,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

private val `lambda-1733655497`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    1733655497,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

/**
 * A ColumnScope value under key 1745629296.
 */
private val `lambda-1745629296`: Function3<ColumnScope, Composer, Int, Unit> = composableLambdaInstance(
    1745629296,
    false
) { _: ColumnScope, _: Composer, _: Int ->
} as Function3<ColumnScope, Composer, Int, Unit>

/**
 * A BoxScope value under key 1780776015.
 */
private val `lambda-1780776015`: Function3<BoxScope, Composer, Int, Unit> = composableLambdaInstance(
    1780776015,
    false
) { _: BoxScope, _: Composer, _: Int ->
} as Function3<BoxScope, Composer, Int, Unit>

/**
 * A LazyItemScope value under key 179459494; shorter keys sort among the longer ones by their
 * leading digits in the name.
 */
private val `lambda-179459494`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
    179459494,
    false
) { _: LazyItemScope, _: Composer, _: Int ->
} as Function3<LazyItemScope, Composer, Int, Unit>

private val `lambda-1836567751`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
    1836567751,
    false
) { _: LazyItemScope, _: Composer, _: Int ->
} as Function3<LazyItemScope, Composer, Int, Unit>

private val `lambda-1894714379`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
    1894714379,
    false
) { _: LazyItemScope, _: Composer, _: Int ->
} as Function3<LazyItemScope, Composer, Int, Unit>

/**
 * A RowScope value under key 2021749744, which is close to the Int maximum of 2147483647 but still
 * fits.
 */
private val `lambda-2021749744`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
    2021749744,
    false
) { _: RowScope, _: Composer, _: Int ->
} as Function3<RowScope, Composer, Int, Unit>

private val `lambda-2063642820`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    2063642820,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

private val `lambda-2069277811`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    2069277811,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

private val `lambda-2083316406`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    2083316406,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

private val `lambda-2084975407`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    2084975407,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

/**
 * A Function2 value under key 2088005931.
 */
private val `lambda-2088005931`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    2088005931,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

private val `lambda-237606122`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
    237606122,
    false
) { _: LazyItemScope, _: Composer, _: Int ->
} as Function3<LazyItemScope, Composer, Int, Unit>

private val `lambda-251078114`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    251078114,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

private val `lambda-318702088`: Function2<Composer, Int, Unit> = composableLambdaInstance(
    318702088,
    false
) { _: Composer, _: Int ->
} as Function2<Composer, Int, Unit>

/**
 * A ColumnScope value under key 337045278.
 */
private val `lambda-337045278`: Function3<ColumnScope, Composer, Int, Unit> = composableLambdaInstance(
    337045278,
    false
) { _: ColumnScope, _: Composer, _: Int ->
} as Function3<ColumnScope, Composer, Int, Unit>

/**
 * This is the last private instance, a RowScope value under key 355527399. All the aliases below
 * rely on every private value above being already set.
 */
private val `lambda-355527399`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
    355527399,
    false
) { _: RowScope, _: Composer, _: Int ->
} as Function3<RowScope, Composer, Int, Unit>

/**
 * Each internal alias reads the private value of the same digits and holds the same instance, not
 * a copy. Top-level initializers in a file run in textual order, so an alias moved above its
 * source would read the field before it was set. The prefix follows the receiver: lazyItem, row,
 * column, box, flowRow, or composable for no receiver.
 */
internal val lazyItemLambda438751353: Function3<LazyItemScope, Composer, Int, Unit> = `lambda-438751353`

/**
 * Aliases `lambda-500506496`, whose key is positive 500506496. The name's digits do not carry the
 * sign.
 */
internal val flowRowLambda500506496: Function3<FlowRowScope, Composer, Int, Unit> = `lambda-500506496`

/**
 * Aliases `lambda-532124517`, whose key is -532124517.
 */
internal val rowLambda532124517: Function3<RowScope, Composer, Int, Unit> = `lambda-532124517`

internal val lazyItemLambda541999429: Function3<LazyItemScope, Composer, Int, Unit> = `lambda-541999429`

internal val rowLambda538629079: Function3<RowScope, Composer, Int, Unit> = `lambda-538629079`

internal val lazyItemLambda551423662: Function3<LazyItemScope, Composer, Int, Unit> = `lambda-551423662`

/**
 * The composable prefix marks a Function2 alias with no scope receiver. This one aliases key
 * -612814289.
 */
internal val composableLambda612814289: Function2<Composer, Int, Unit> = `lambda-612814289`

internal val rowLambda646125244: Function3<RowScope, Composer, Int, Unit> = `lambda-646125244`

internal val composableLambda616095794: Function2<Composer, Int, Unit> = `lambda-616095794`

internal val composableLambda694558470: Function2<Composer, Int, Unit> = `lambda-694558470`

internal val flowRowLambda622702519: Function3<FlowRowScope, Composer, Int, Unit> = `lambda-622702519`

internal val lazyItemLambda855816969: Function3<LazyItemScope, Composer, Int, Unit> = `lambda-855816969`

internal val composableLambda638137050: Function2<Composer, Int, Unit> = `lambda-638137050`

internal val composableLambda859464304: Function2<Composer, Int, Unit> = `lambda-859464304`

internal val rowLambda687845701: Function3<RowScope, Composer, Int, Unit> = `lambda-687845701`

/**
 * Aliases `lambda-935650645`, a BoxScope value under positive key 935650645.
 */
internal val boxLambda935650645: Function3<BoxScope, Composer, Int, Unit> = `lambda-935650645`

internal val lazyItemLambda743144660: Function3<LazyItemScope, Composer, Int, Unit> = `lambda-743144660`

internal val composableLambda957459743: Function2<Composer, Int, Unit> = `lambda-957459743`

internal val boxLambda750249290: Function3<BoxScope, Composer, Int, Unit> = `lambda-750249290`

internal val boxLambda751365555: Function3<BoxScope, Composer, Int, Unit> = `lambda-751365555`

internal val composableLambda792763854: Function2<Composer, Int, Unit> = `lambda-792763854`

/**
 * Aliases `lambda-793879442`, a ColumnScope value under key -793879442.
 */
internal val columnLambda793879442: Function3<ColumnScope, Composer, Int, Unit> = `lambda-793879442`

internal val lazyItemLambda801291288: Function3<LazyItemScope, Composer, Int, Unit> = `lambda-801291288`

internal val columnLambda819271881: Function3<ColumnScope, Composer, Int, Unit> = `lambda-819271881`

internal val composableLambda894712543: Function2<Composer, Int, Unit> = `lambda-894712543`

internal val rowLambda906649907: Function3<RowScope, Composer, Int, Unit> = `lambda-906649907`

internal val boxLambda922757417: Function3<BoxScope, Composer, Int, Unit> = `lambda-922757417`

internal val lazyItemLambda99415184: Function3<LazyItemScope, Composer, Int, Unit> = `lambda-99415184`

internal val rowLambda997076528: Function3<RowScope, Composer, Int, Unit> = `lambda-997076528`

internal val composableLambda1014766370: Function2<Composer, Int, Unit> = `lambda-1014766370`

internal val rowLambda1162993721: Function3<RowScope, Composer, Int, Unit> = `lambda-1162993721`

internal val composableLambda1177350439: Function2<Composer, Int, Unit> = `lambda-1177350439`

internal val lazyItemLambda1218356904: Function3<LazyItemScope, Composer, Int, Unit> = `lambda-1218356904`

internal val columnLambda1365508156: Function3<ColumnScope, Composer, Int, Unit> = `lambda-1365508156`

internal val composableLambda1469008007: Function2<Composer, Int, Unit> = `lambda-1469008007`

/**
 * The aliases do not follow the order of the private values. This one points at the first value
 * declared, key -1105684595. Order only matters in that each alias comes after all the values.
 */
internal val lazyItemLambda1105684595: Function3<LazyItemScope, Composer, Int, Unit> = `lambda-1105684595`

internal val rowLambda1470549257: Function3<RowScope, Composer, Int, Unit> = `lambda-1470549257`

internal val composableLambda1154821771: Function2<Composer, Int, Unit> = `lambda-1154821771`

internal val composableLambda1502269223: Function2<Composer, Int, Unit> = `lambda-1502269223`

internal val composableLambda1164592332: Function2<Composer, Int, Unit> = `lambda-1164592332`

internal val composableLambda1504550261: Function2<Composer, Int, Unit> = `lambda-1504550261`

internal val composableLambda1174362893: Function2<Composer, Int, Unit> = `lambda-1174362893`

internal val lazyItemLambda1522750211: Function3<LazyItemScope, Composer, Int, Unit> = `lambda-1522750211`

/**
 * Aliases `lambda-124933813`, a LazyItemScope value under key -124933813.
 */
internal val lazyItemLambda124933813: Function3<LazyItemScope, Composer, Int, Unit> = `lambda-124933813`

internal val lazyItemLambda1532174444: Function3<LazyItemScope, Composer, Int, Unit> = `lambda-1532174444`

internal val composableLambda1302129368: Function2<Composer, Int, Unit> = `lambda-1302129368`

internal val composableLambda1601331752: Function2<Composer, Int, Unit> = `lambda-1601331752`

internal val columnLambda1394979625: Function3<ColumnScope, Composer, Int, Unit> = `lambda-1394979625`

internal val boxLambda1686309944: Function3<BoxScope, Composer, Int, Unit> = `lambda-1686309944`

internal val composableLambda1415812136: Function2<Composer, Int, Unit> = `lambda-1415812136`

internal val composableLambda1701481159: Function2<Composer, Int, Unit> = `lambda-1701481159`

internal val lazyItemLambda1419502135: Function3<LazyItemScope, Composer, Int, Unit> = `lambda-1419502135`

internal val composableLambda1733655497: Function2<Composer, Int, Unit> = `lambda-1733655497`

/**
 * Aliases `lambda-1432325264`, a RowScope value under key -1432325264.
 */
internal val rowLambda1432325264: Function3<RowScope, Composer, Int, Unit> = `lambda-1432325264`

internal val columnLambda1745629296: Function3<ColumnScope, Composer, Int, Unit> = `lambda-1745629296`

internal val rowLambda1481430906: Function3<RowScope, Composer, Int, Unit> = `lambda-1481430906`

internal val boxLambda1780776015: Function3<BoxScope, Composer, Int, Unit> = `lambda-1780776015`

internal val rowLambda1536908797: Function3<RowScope, Composer, Int, Unit> = `lambda-1536908797`

internal val lazyItemLambda179459494: Function3<LazyItemScope, Composer, Int, Unit> = `lambda-179459494`

internal val columnLambda1628229769: Function3<ColumnScope, Composer, Int, Unit> = `lambda-1628229769`

internal val lazyItemLambda1836567751: Function3<LazyItemScope, Composer, Int, Unit> = `lambda-1836567751`

internal val rowLambda1631591296: Function3<RowScope, Composer, Int, Unit> = `lambda-1631591296`

internal val lazyItemLambda1894714379: Function3<LazyItemScope, Composer, Int, Unit> = `lambda-1894714379`

internal val composableLambda1632884745: Function2<Composer, Int, Unit> = `lambda-1632884745`

/**
 * Aliases `lambda-2021749744`, under positive key 2021749744.
 */
internal val rowLambda2021749744: Function3<RowScope, Composer, Int, Unit> = `lambda-2021749744`

internal val composableLambda1705373304: Function2<Composer, Int, Unit> = `lambda-1705373304`

internal val composableLambda2063642820: Function2<Composer, Int, Unit> = `lambda-2063642820`

internal val lazyItemLambda1782042070: Function3<LazyItemScope, Composer, Int, Unit> = `lambda-1782042070`

internal val composableLambda2069277811: Function2<Composer, Int, Unit> = `lambda-2069277811`

internal val composableLambda1789632221: Function2<Composer, Int, Unit> = `lambda-1789632221`

internal val composableLambda2083316406: Function2<Composer, Int, Unit> = `lambda-2083316406`

internal val composableLambda1805772859: Function2<Composer, Int, Unit> = `lambda-1805772859`

internal val composableLambda2084975407: Function2<Composer, Int, Unit> = `lambda-2084975407`

internal val composableLambda1824980632: Function2<Composer, Int, Unit> = `lambda-1824980632`

internal val composableLambda2088005931: Function2<Composer, Int, Unit> = `lambda-2088005931`

/**
 * Aliases `lambda-1906542777`, under key -1906542777.
 */
internal val lazyItemLambda1906542777: Function3<LazyItemScope, Composer, Int, Unit> = `lambda-1906542777`

internal val lazyItemLambda237606122: Function3<LazyItemScope, Composer, Int, Unit> = `lambda-237606122`

internal val composableLambda2085092882: Function2<Composer, Int, Unit> = `lambda-2085092882`

internal val composableLambda251078114: Function2<Composer, Int, Unit> = `lambda-251078114`

internal val lazyItemLambda2095859610: Function3<LazyItemScope, Composer, Int, Unit> = `lambda-2095859610`

internal val composableLambda318702088: Function2<Composer, Int, Unit> = `lambda-318702088`

internal val composableLambda2128705755: Function2<Composer, Int, Unit> = `lambda-2128705755`

internal val columnLambda337045278: Function3<ColumnScope, Composer, Int, Unit> = `lambda-337045278`

/**
 * Aliases `lambda-313218266`, a Function2 value under key -313218266.
 */
internal val composableLambda313218266: Function2<Composer, Int, Unit> = `lambda-313218266`

/**
 * Aliases `lambda-355527399`, the last private instance, under positive key 355527399.
 */
internal val rowLambda355527399: Function3<RowScope, Composer, Int, Unit> = `lambda-355527399`

/**
 * Aliases `lambda-4110820`, under key -4110820.
 */
internal val composableLambda4110820: Function2<Composer, Int, Unit> = `lambda-4110820`

/**
 * The final alias, for `lambda-420192709`, a LazyItemScope value under positive key 420192709. Any
 * new alias added after it still reads an already created instance.
 */
internal val lazyItemLambda420192709: Function3<LazyItemScope, Composer, Int, Unit> = `lambda-420192709`

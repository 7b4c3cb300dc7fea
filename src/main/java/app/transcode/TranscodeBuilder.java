/*
 * Supplies a concrete, member-less Glide transition-options type usable with any transcode type.
 */
package app.transcode;

import com.bumptech.glide.TransitionOptions;

/**
 * Names itself as the first type argument, so inherited chained option methods return this type.
 */
public final class TranscodeBuilder<TranscodeType>
	extends TransitionOptions<TranscodeBuilder<TranscodeType>, TranscodeType> {
}

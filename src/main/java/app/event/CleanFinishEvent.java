/*
 * Immutable value carrying the cleanable size left after a clean pass, compared and hashed by that
 * single number.
 */
package app.event;

/**
 * 主题: 清理完成时携带的数据结构
 */
public final class CleanFinishEvent {

    /**
     * 清理完毕后剩余的可清理数量
     */
    public final long surplusSize;

    /**
     * The no-argument form means nothing is left and equals new CleanFinishEvent(0).
     */
    public CleanFinishEvent() {
        this.surplusSize = 0L;
    }

    public CleanFinishEvent(final long surplusSize) {
        this.surplusSize = surplusSize;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CleanFinishEvent)) {
            return false;
        } else {
            final CleanFinishEvent otherEvent = (CleanFinishEvent) other;
            return this.surplusSize == otherEvent.surplusSize;
        }
    }

    @Override
    public int hashCode() {
        // Matches equals: two events with the same size, such as 1024, give the same hash.
        return Long.hashCode(this.surplusSize);
    }

    @Override
    public String toString() {
        return new StringBuilder("CleanFinishEvent(surplusSize=").append(this.surplusSize).append(')').toString();
    }

}

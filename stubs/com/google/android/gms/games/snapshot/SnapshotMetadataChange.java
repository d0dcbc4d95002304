// Stand-in for play-services-games, which is not served and needs the game server: the metadata
// to store with a committed saved game.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {

    private final Long progressValue;

    private SnapshotMetadataChange(Long progressValue) {
        this.progressValue = progressValue;
    }

    /**
     * The progress value to store, or null to keep the stored one.
     */
    public Long getProgressValue() {
        return progressValue;
    }

    public static class Builder {
        private Long progressValue;

        public Builder fromMetadata(SnapshotMetadata metadata) {
            progressValue = metadata.getProgressValue();
            return this;
        }

        public Builder setProgressValue(long progressValue) {
            this.progressValue = progressValue;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(progressValue);
        }
    }
}

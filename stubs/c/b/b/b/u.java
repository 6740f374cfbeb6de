package c.b.b.b;

/** Stand-in for the media player's interface: holds its event listener. */
public interface u {
    interface a_2 {
        void c(t playbackParameters);

        void m(f_2 error);

        void l(c0 timeline, Object manifest, int reason);

        void d(boolean playWhenReady, int playbackState);

        void e(boolean isLoading);

        void o();

        void f(int reason);

        void y(c.b.b.b.k0.o trackGroups, c.b.b.b.m0.f_2 trackSelections);
    }
}

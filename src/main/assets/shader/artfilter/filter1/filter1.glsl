precision mediump float;

varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform vec2 u_Size;

// Tone curve: a smooth S-curve on each channel (darker shadows, brighter highlights).
void main()
{
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    gl_FragColor = vec4(smoothstep(0.0, 1.0, color.rgb), color.a);
}

precision mediump float;

varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float u_Brightness;

void main()
{
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec4 overlay = texture2D(inputImageTexture2, textureCoordinate);
    vec3 dark = 2.0 * base.rgb * overlay.rgb;
    vec3 light = vec3(1.0) - 2.0 * (vec3(1.0) - base.rgb) * (vec3(1.0) - overlay.rgb);
    vec3 color = mix(base.rgb, mix(dark, light, step(0.5, base.rgb)), overlay.a);
    gl_FragColor = vec4(clamp(color + vec3(u_Brightness), 0.0, 1.0), base.a);
}

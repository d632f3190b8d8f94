precision mediump float;

varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform float u_Saturation;

const vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);

void main()
{
    vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);
    float luminance = dot(textureColor.rgb, luminanceWeighting);
    vec3 color = mix(vec3(luminance), textureColor.rgb, u_Saturation);
    gl_FragColor = vec4(clamp(color, 0.0, 1.0), textureColor.w);
}
